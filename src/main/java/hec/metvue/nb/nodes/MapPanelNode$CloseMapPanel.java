/*
 * Menu action that closes an open map. It marks the settings inactive and lets the session's view
 * window close the map frame. It then refreshes the workstation tree and selects the parent node.
 */
package hec.metvue.nb.nodes;

import hec.metvue.nb.topcomponents.ViewRainSessionTopComponent;
import hec.metvue.nb.topcomponents.WorkstationTreeViewTopComponent;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.openide.windows.TopComponent;

public class MapPanelNode$CloseMapPanel extends MetVueNode.SavePromptAction {

    final MapPanelNode owner;

    public MapPanelNode$CloseMapPanel (MapPanelNode abstractNode) {
        // SavePromptAction is an inner class of MetVueNode, so the owning node is passed as its
        // enclosing instance.
        abstractNode.super("Close Map");
        this.owner = abstractNode;
        setEnabled(abstractNode.getSettings().isActive());
    }

    @Override
    protected void actionPerformed() {
        TopComponent.getRegistry().getActivated();
        // The inactive flag is set before the window is closed or the settings are saved.
        owner.getSettings().setActive(false);
        try {
            ViewRainSessionTopComponent viewRainSessionTopComponent = (ViewRainSessionTopComponent) owner.getSettings().getParent().getWeakProperties().get("ViewRainSessionTopComponent");
            // Without a registered session view window there is no frame to close, so the settings
            // are saved directly.
            if (viewRainSessionTopComponent != null) {
                viewRainSessionTopComponent.closeMapWindow(owner.getSettings());
            } else {
                owner.getSettings().saveSettings();
            }

            ((WorkstationManagerNode)WorkstationTreeViewTopComponent.findInstance().getExplorerManager().getRootContext()).refreshKeys();
            owner.forceUpdateOfProperties();
            WorkstationTreeViewTopComponent.findInstance().getTree().setSelectedNode(owner.getParentNode());

        } catch (Exception ex) {
            Logger.getLogger(MapPanelNode$CloseMapPanel.class.getName()).log(Level.SEVERE, "An exception occurred while attempting to close the map", ex);
        }
    }
}
