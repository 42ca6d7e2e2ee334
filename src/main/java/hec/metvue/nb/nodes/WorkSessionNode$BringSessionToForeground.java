/*
 * Popup action labelled "Show Session" that brings the session's view window to the front and
 * activates it. It finds the window in the session's weak property map, keyed by the window
 * class's simple name. It is enabled only while the session is active.
 */
package hec.metvue.nb.nodes;

import hec.metvue.nb.topcomponents.ViewRainSessionTopComponent;

import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

import org.openide.util.actions.Presenter;

public class WorkSessionNode$BringSessionToForeground extends AbstractAction implements Presenter.Popup {

    final WorkSessionNode owner;

    public WorkSessionNode$BringSessionToForeground(WorkSessionNode _outer) {
        super("Show Session");
        owner = _outer;
        setEnabled(_outer.getSettings().isActive());
    }

    @Override
    public JMenuItem getPopupPresenter() {
        JMenuItem jmi = new JMenuItem(this);
        try {
            // An enabled item is drawn bold, matching getPreferredAction, which returns this
            // action for an active session.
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

    @Override
    public void actionPerformed(ActionEvent evt) {
        try {
            ViewRainSessionTopComponent vrstc = (ViewRainSessionTopComponent) owner.getSettings().
                    getWeakProperties().get(
                            ViewRainSessionTopComponent.class.getSimpleName());
            // With no registered window nothing happens, and any exception is swallowed without
            // logging.
            if (vrstc != null) {
                vrstc.toFront();
                vrstc.requestActive();
            }
        } catch (Exception e) {
        }
    }

}
