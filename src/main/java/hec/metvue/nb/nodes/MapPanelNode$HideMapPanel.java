/*
 * Menu action that flags the owning map hidden and saves its settings. It then closes the map's
 * frame in the session view window when that window is registered.
 */
package hec.metvue.nb.nodes;

import hec.metvue.nb.topcomponents.ViewRainSessionTopComponent;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.openide.windows.TopComponent;

public class MapPanelNode$HideMapPanel extends MetVueNode.SavePromptAction {

    final MapPanelNode owner;

    public MapPanelNode$HideMapPanel(MapPanelNode abstractNode) {
        // The owning node is the enclosing instance required by the inner SavePromptAction
        // superclass.
        abstractNode.super("Hide Map");
        this.owner = abstractNode;
    }

    @Override
    public void actionPerformed() {
        TopComponent.getRegistry().getActivated();
        // The hidden flag is set outside the try, so it stays set even if saving or closing the
        // window fails.
        owner.getSettings().setHidden(true);
        try {
            owner.getSettings().saveSettings();

            ViewRainSessionTopComponent viewRainSessionTopComponent = (ViewRainSessionTopComponent) owner.getSettings().getParent().getWeakProperties().get("ViewRainSessionTopComponent");
            if (viewRainSessionTopComponent != null) {
                viewRainSessionTopComponent.closeMapWindow(owner.getSettings());
            }

        } catch (Exception ex) {
            Logger.getLogger(MapPanelNode$HideMapPanel.class.getName()).log(Level.SEVERE, "An exception occurred while attempting to hide the map", ex);
        }
    }
}
