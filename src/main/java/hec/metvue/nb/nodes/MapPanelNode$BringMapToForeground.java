/*
 * Menu action that raises the owning node's open map window. It is enabled only while the map
 * settings are active.
 */
package hec.metvue.nb.nodes;

import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

import org.openide.util.actions.Presenter;

public class MapPanelNode$BringMapToForeground extends AbstractAction implements Presenter.Popup  {

    final MapPanelNode owner;

    public MapPanelNode$BringMapToForeground (MapPanelNode abstractNode) {
        super("Show Map");
        this.owner = abstractNode;
        // Enablement is read once here. The node builds a fresh instance each time it lists its
        // actions, so the instance reflects the current state.
        setEnabled(abstractNode.getSettings().isActive());
    }

    @Override
    public JMenuItem getPopupPresenter() {
        JMenuItem jMenuItem = new JMenuItem(this);
        try {
            // Bold marks the default action. Any font failure is swallowed and the plain item is
            // returned.
            if (isEnabled())
                jMenuItem.setFont(new Font(jMenuItem.getFont().getName(), Font.BOLD, jMenuItem.getFont().getSize()));
        } catch (Exception ignored){}
        return jMenuItem;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
       owner.bringMapPanelFrameToFront();
    }
}
