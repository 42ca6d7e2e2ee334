/*
 * Decides whether TIN edits in the workspace may be thrown away on close. With nothing modified it
 * returns true at once. Otherwise it either asks the user in a confirm dialog or, when dialogs are
 * switched off, discards the edits and logs a warning.
 */
package hec.metvue.nb.actions;

import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.logging.MetVueLogger;

import java.util.logging.Level;

import javax.swing.JOptionPane;

import org.openide.windows.WindowManager;

public class PromptForSaveAction {
    /**
     * This flag is shared by every caller. Once setAllowDialog turns it off, modified data is
     * discarded without asking.
     */
    private static boolean allowDialog = true;

    public static boolean promptForSave(ICommonWorkspaceSettings settings) {
        boolean b = true;
        if (settings.isTinDataModified()) {

            if (allowDialog) {
                String msg = "Unsaved edits to the TIN data in Map Panels:\n" + settings.getListingOfModifiedChildren();
                msg += "Close without saving the edited TIN data?";
                int rc = JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(), msg, "Unsaved Data Detected", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
                // Only OK counts as consent. Cancel or closing the dialog returns false, so the
                // caller keeps the data.
                b = (rc == JOptionPane.OK_OPTION);
                if (b) {  // reset
                    settings.setTinDataModified(false);
                }

            } else {
                b = true;

                // just allow to be discarded as no way to save due to remote file closing
                MetVueLogger.log(PromptForSaveAction.class.getName(), WorkstationManager.getWorkstationManager().getDescriptiveName(), Level.WARNING, "Unsaved data discarded due to remote file close.");
            }

        }
        return b;
    }

    public static void setAllowDialog(boolean b) {
        allowDialog = b;
    }
}
