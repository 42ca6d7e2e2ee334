/*
 * Menu action that opens the owning node's map through its openMap method. It is enabled only
 * while the map settings are inactive.
 */
package hec.metvue.nb.nodes;

import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

import org.openide.util.actions.Presenter;

public class MapPanelNode$OpenMapPanel extends AbstractAction implements Presenter.Popup  {

    final MapPanelNode owner;

    public MapPanelNode$OpenMapPanel (MapPanelNode abstractNode) {
        super("Open Map");
        this.owner = abstractNode;
        setEnabled(!abstractNode.getSettings().isActive());
    }

    @Override
    public JMenuItem getPopupPresenter() {
        JMenuItem jMenuItem = new JMenuItem(this);
        try {
            // Bold marks this as the default action while the map is closed. Font errors are
            // ignored and the plain item is returned.
            if (isEnabled())
                jMenuItem.setFont(new Font(jMenuItem.getFont().getName(), Font.BOLD, jMenuItem.getFont().getSize()));
        } catch (Exception ignored) {}
        return jMenuItem;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.openMap();
    }
}
