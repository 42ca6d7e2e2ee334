/*
 * Lets the user bring back a hidden work session from the owner's settings. The constructor
 * enables the action only when at least one session is hidden. When the action runs, it gathers
 * the hidden sessions again and offers them in a selection dialog. The chosen session is made
 * active and then shown.
 */
package hec.metvue.nb.nodes;

import hec.metvue.util.interfaces.prefs.IWorkSession;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.openide.windows.TopComponent;

public class UnHideSession extends AbstractAction {

    final WorkstationManagerNode owner;

    public UnHideSession(WorkstationManagerNode owner) {
        super("Show Hidden Sessions...");
        this.owner = owner;
        // The enabled state is set once, here; WorkstationManagerNode.getActions builds a new
        // instance each time, so the menu reflects the sessions as they are when it is built.
        setEnabled(false);
        Collection<IWorkSession> wsc = owner.getSettings().getWorkSessions();
        for (IWorkSession iWorkSession : wsc) {
            if (iWorkSession.isHidden()) {
                setEnabled(true);
                break;
            }
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
            // The hidden list is rebuilt here rather than kept from construction, because sessions
            // may have been shown or hidden since then.
            ArrayList<IWorkSession> sl = new ArrayList<IWorkSession>();
            Collection<IWorkSession> wsc = owner.getSettings().getWorkSessions();
            for (IWorkSession iWorkSession : wsc) {
                if (iWorkSession.isHidden()) {
                    sl.add(iWorkSession);
                }
            }

            // This guard is needed because sa[0] below is used as the preselected entry and would
            // fail on an empty array.
            if (sl.size() < 1) {
                return;
            }

            IWorkSession[] sa = sl.toArray(new IWorkSession[]{});
            TopComponent tc = TopComponent.getRegistry().getActivated();
            try {

                // Passing an array of choices makes JOptionPane show a drop-down, which labels
                // each session by its toString; cancelling returns null.
                IWorkSession openWS = (IWorkSession) JOptionPane.showInputDialog(tc, "Session to Open:", "Open/UnHide Session...", JOptionPane.QUESTION_MESSAGE, new ImageIcon(), sa, sa[0]);

                if (openWS != null) {
                    openWS.setActive(true);
                    // shown last, so that its new node finds it active and opens its window
                    openWS.setHidden(false);
                }
            } catch (Exception e2) {
                Logger.getLogger(UnHideSession.class.getName()).log(Level.SEVERE, "An exception occurred while attempting to activate a new session", e2);
            }
    }
}
