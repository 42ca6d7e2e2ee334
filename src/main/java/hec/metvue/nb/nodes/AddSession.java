/*
 * Lets the user create a named work session from the project node's context menu. The action asks
 * for a name in a dialog parented to the active window. It passes the name to MapPanelFactory
 * together with the owner's settings and a list that collects errors. Any collected errors are
 * shown in one dialog, and then the new session is registered with the owner's settings.
 */
package hec.metvue.nb.nodes;

import hec.metvue.gui.prefs.workspace.MapPanelFactory;
import hec.metvue.util.interfaces.prefs.IWorkSession;
import hec.metvue.util.util.ErrorMessage;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.openide.windows.TopComponent;

public class AddSession extends AbstractAction {

    final WorkstationManagerNode owner;

    public AddSession(WorkstationManagerNode owner) {
        super("New Session...");
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The active TopComponent is only the parent of the dialogs; if none is active,
        // JOptionPane falls back to its default frame.
        TopComponent tc = TopComponent.getRegistry().getActivated();
        try {
            String nsName = JOptionPane.showInputDialog(tc, "New Session Name:");
            // Cancel returns null and a blank name such as "   " trims to length 0, so both leave
            // without creating anything.
            if (nsName == null || nsName.trim().length() <= 0) {
                return;
            }

            ArrayList<Exception> exceptions = new ArrayList<Exception>();

            // The factory reports problems by adding them to this list, so a session can come back
            // even when errors were recorded.
            IWorkSession ns = MapPanelFactory.createWorkSession(owner.getSettings(), nsName, exceptions);

            if (exceptions.size() > 0) {
                JOptionPane.showMessageDialog(tc,
                        "Errors occurred while attempting to add a new session:\r\n"
                        + ErrorMessage.errorsToString(exceptions),
                        "Error Creating Session", JOptionPane.ERROR_MESSAGE);
            }

            // This runs whether or not errors were shown, so the session is still added after the
            // error dialog closes.
            owner.getSettings().addWorkSession(ns);
        } catch (Exception e0) {
            // Failures are only logged at SEVERE level; the user sees no dialog for them.
            Logger.getLogger(AddSession.class.getName()).log(Level.SEVERE, "An error occurred while attempting to add a new session: " + e0.getMessage(), e0);
        }
    }
}
