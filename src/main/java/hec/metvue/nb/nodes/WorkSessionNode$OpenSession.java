/*
 * Marks the session active and saves it. It then opens a view window unless one is already
 * registered in the session's weak properties under the window class's simple name, and refreshes
 * the node's properties. It is enabled only while the session is inactive, and its popup item is
 * bold when enabled.
 */
package hec.metvue.nb.nodes;

import hec.metvue.nb.topcomponents.ViewRainSessionTopComponent;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

import org.openide.util.actions.Presenter;

public class WorkSessionNode$OpenSession extends AbstractAction implements Presenter.Popup {

    final WorkSessionNode owner;

    public WorkSessionNode$OpenSession(WorkSessionNode _outer) {
        super("Open Session");
        owner = _outer;
        setEnabled(!_outer.getSettings().isActive());
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        try {
            owner.getSettings().setActive(true);
            owner.getSettings().saveSettings();
            // An existing registration means the session already has a window, so a second one is
            // not created; only the node is refreshed.
            if (!owner.getSettings().getWeakProperties().containsKey(
                    ViewRainSessionTopComponent.class.getSimpleName())) {
                ViewRainSessionTopComponent vrstc = new ViewRainSessionTopComponent(
                        owner.getSettings());
                // The window is opened first and then asked to become visible.
                vrstc.open();
                vrstc.requestVisible();
            }
            // refresh the node's html name to reflect the active state
            owner.forceUpdateOfProperties();
        } catch (Exception e) {
            // Logged only. If the exception comes after the flag is saved, the session may stay
            // active without a window.
            Logger.getLogger(WorkSessionNode$OpenSession.class.getName()).
                    log(Level.SEVERE, "An exception occurred while attempting "
                            + "to open the session", e);
        }
    }

    @Override
    public JMenuItem getPopupPresenter() {
        JMenuItem jmi = new JMenuItem(this);
        try {
            // Bold marks the default choice: getPreferredAction returns this action for an
            // inactive session.
            if (isEnabled()) {
                Font f = jmi.getFont();
                f = new Font(f.getName(), Font.BOLD, f.getSize());
                jmi.setFont(f);
            }
        } catch (Exception e) {
            // ignore
        }
        return jmi;
    }

}
