/*
 * Action whose popup presenter is a "Sessions and Maps" submenu holding the hide, copy, delete,
 * add-map-panel and show-hidden-panels actions. Each actions' constructor sets its enabled state,
 * so the states reflect the session at the time the menu is built.
 */
package hec.metvue.nb.nodes;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.openide.util.actions.Presenter;

public class WorkSessionNode$SessionsAndMapPanelsMenu extends AbstractAction implements Presenter.Popup {

    final WorkSessionNode owner;

    public WorkSessionNode$SessionsAndMapPanelsMenu(WorkSessionNode _outer) {
        super("Sessions and Maps");
        owner = _outer;
    }

    /**
     * Empty: the action is reached only through its submenu, so invoking it directly does nothing.
     */
    @Override
    public void actionPerformed(ActionEvent evt) {

    }

    /**
     * New action objects are made on every call rather than cached.
     */
    public JMenuItem getPopupPresenter() {

        JMenu mm = new JMenu("Sessions and Maps");
        mm.add(new WorkSessionNode$HideSession(owner));
        mm.add(new WorkSessionNode$CloneSession(owner));
        mm.add(new WorkSessionNode$DeleteSession(owner));
        mm.addSeparator();
        mm.add(new WorkSessionNode$AddMapPanel(owner));
        mm.add(new WorkSessionNode$UnHideMapPanel(owner));
        return mm;
    }

}
