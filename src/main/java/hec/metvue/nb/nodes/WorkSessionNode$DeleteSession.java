/*
 * After a yes/no confirmation, marks the session hidden, closes its registered view window if
 * there is one, and removes the session from the workstation manager that is its parent. The
 * action is enabled only when that parent is an IWorkstationManager.
 */
package hec.metvue.nb.nodes;

import hec.metvue.nb.topcomponents.ViewRainSessionTopComponent;
import hec.metvue.util.interfaces.prefs.IWorkstationManager;

import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.openide.windows.TopComponent;

public class WorkSessionNode$DeleteSession extends AbstractAction {

    final WorkSessionNode owner;

    public WorkSessionNode$DeleteSession(WorkSessionNode _outer) {
        super("Delete Session...");
        owner = _outer;

        // The cast in actionPerformed depends on this check; the action stays disabled for any
        // other kind of parent.
        setEnabled(_outer.getSettings().getParent() instanceof IWorkstationManager);

    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        TopComponent activeTC = TopComponent.getRegistry().getActivated();
        try {
            int result = JOptionPane.showConfirmDialog(activeTC,
                    "Warning. This will delete the session " + owner.getSettings().getName() + " permanently.\r\n\r\nDo you wish to Continue?", "Delete Session", JOptionPane.YES_NO_OPTION);

            // Choosing No or closing the dialog returns a value other than YES_OPTION, so the
            // session is left unchanged.
            if (JOptionPane.YES_OPTION == result) {
                owner.getSettings().setHidden(true);
                // the session closes its ViewRainSession top component, if any
                ViewRainSessionTopComponent vrstc = (ViewRainSessionTopComponent) owner.getSettings().
                        getWeakProperties().get(
                                ViewRainSessionTopComponent.class.getSimpleName());
                if (vrstc != null) {
                    // Uses close() here, while saveAndCloseSettings uses forceClose().
                    vrstc.close();
                }
                ((IWorkstationManager) owner.getSettings().getParent()).
                        removeWorkSession(owner.getSettings());
            }
        } catch (Exception e) {
            // Only logged; the user is not told that the delete failed.
            Logger.getLogger(WorkSessionNode$DeleteSession.class.getName()).
                    log(Level.SEVERE, "An exception occurred while "
                            + "attempting to delete the session", e);
        }
    }

}
