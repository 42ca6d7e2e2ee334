/*
 * Asks for a name, has the session copy itself under that name, and registers the copy with the
 * workstation manager that is the copy's parent. Problems gathered during the copy are shown in a
 * dialog, but the copy is still registered afterwards. The action is always enabled.
 */
package hec.metvue.nb.nodes;

import hec.metvue.util.interfaces.prefs.IWorkSession;
import hec.metvue.util.interfaces.prefs.IWorkstationManager;
import hec.metvue.util.util.ErrorMessage;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.openide.windows.TopComponent;

public class WorkSessionNode$CloneSession extends AbstractAction {

    final WorkSessionNode owner;

    public WorkSessionNode$CloneSession(WorkSessionNode _outer) {
        super("Copy Session...");
        owner = _outer;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        TopComponent activeTC = TopComponent.getRegistry().getActivated();
        try {
            String s = JOptionPane.showInputDialog(activeTC,
                    "New Session Name:");
            // Cancel (null) or a blank name skips the copy entirely.
            if (s != null && s.trim().length() > 0) {
                List bugs = new ArrayList();
                IWorkSession newSession = owner.getSettings().cloneWorkSession(s, bugs);
                if (bugs.size() > 0) {
                    JOptionPane.showMessageDialog(activeTC,
                            "Errors occurred while attempting to add "
                            + "a new session:\r\n" + ErrorMessage.errorsToString(bugs),
                            "Error Creating Session", JOptionPane.ERROR_MESSAGE);
                }
                // A parent that is not an IWorkstationManager, or a null copy, throws here; the
                // catch below logs it and the copy is not registered.
                IWorkstationManager wm = (IWorkstationManager) newSession.getParent();
                wm.addWorkSession(newSession);
            }
        } catch (Exception e) {
            // Only logged; no message reaches the user.
            Logger.getLogger(WorkSessionNode$CloneSession.class.getName()).
                    log(Level.SEVERE, "An exception occurred while "
                            + "attempting to add a new session", e);
        }
    }

}
