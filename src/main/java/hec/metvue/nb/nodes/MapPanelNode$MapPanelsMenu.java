/*
 * Popup entry that groups the owning map's hide, copy and delete actions into one submenu.
 */
package hec.metvue.nb.nodes;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.openide.util.actions.Presenter;

public class MapPanelNode$MapPanelsMenu extends AbstractAction implements Presenter.Popup  {

    final MapPanelNode owner;

    public MapPanelNode$MapPanelsMenu(MapPanelNode abstractNode) {
        super("Sessions and Maps");
        this.owner = abstractNode;
    }


    @Override
    public void actionPerformed(ActionEvent e) {

    }

    @Override
    public JMenuItem getPopupPresenter() {
        // The popup shows this submenu, titled Map, instead of the action's own name. Each call
        // builds new action instances, so their enablement reflects the current settings.
        JMenu jMenu = new JMenu("Map");
        jMenu.add(new MapPanelNode$HideMapPanel(owner));
        jMenu.add(new MapPanelNode$CloneMapPanel(owner));
        jMenu.add(new MapPanelNode$DeleteMapPanel(owner));
        return jMenu;
    }
}
