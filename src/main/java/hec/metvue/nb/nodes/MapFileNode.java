/*
 * Provides a leaf tree node for one vector map layer read through IVectorDataReader. It renders
 * the layer name as HTML: bold when the layer's border settings are not inherited, greyed when the
 * map is inactive, and starred when it is a basin average. It offers zoom, activate or deactivate,
 * basin-average toggling, removal and DBF editing. The node listens weakly to the workstation
 * tree's explorer manager, and a selection change clears the static shared multi-selection
 * actions. While several map nodes stay selected, each node whose getActions runs appends its own
 * map to those same shared action objects.
 */
package hec.metvue.nb.nodes;

import hec.metvue.nb.actions.EditDbfFileAction;
import hec.metvue.nb.actions.ZoomToMap;
import hec.metvue.nb.actions.map.MapModifyAction;
import hec.metvue.nb.actions.map.MapModifyAction.MapLayerType;
import hec.metvue.nb.topcomponents.WorkstationTreeViewTopComponent;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.shp.IVectorDataReader;

import java.awt.Image;
import java.awt.SystemColor;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.WeakListeners;
import org.openide.windows.WindowManager;

public class MapFileNode extends AbstractNode implements PropertyChangeListener {

    static Image icon = null;

    private final ICommonWorkspaceSettings workspaceSettings;
    private final IVectorDataReader mapData;
    private final MapLayerType layerType;

    /**
     * Shared by every MapFileNode so that a multi-node selection gets one action covering all
     * selected maps; propertyChange resets them to null.
     */
    private static MapModifyAction activateAction = null;
    private static MapModifyAction deactivateAction = null;
    private static MapModifyAction removeAction = null;
    private static ZoomToMap zoomAction = null;

    MapFileNode(ICommonWorkspaceSettings workspaceSettings, IVectorDataReader mapData, MapLayerType layerType) {
        super(Children.LEAF);
        this.workspaceSettings = workspaceSettings;
        this.mapData = mapData;
        this.layerType = layerType;

        setShortDescription(mapData.getMapIdentifier().toString());

        setIconBaseWithExtension("hec/metvue/nb/resources/icons/layers.png");
        // The weak listener keeps the explorer manager from holding this node alive. The tree top
        // component must already exist when a node is built.
        WorkstationTreeViewTopComponent.getDefault().getExplorerManager().addPropertyChangeListener(
                WeakListeners.propertyChange(this, null));
    }

    @Override
    public String getHtmlDisplayName() {
        StringBuilder name = new StringBuilder();
        name.append("<html>");
        // Without a layer type, no bold check is made and only the name, colour and star apply.
        if (null == this.layerType) {
            // No layer type, just name the node
        } else {
            switch (this.layerType) {
                // Bold marks a layer whose border settings are its own rather than inherited from
                // the workspace.
                case Border:
                    if (!this.workspaceSettings.isBordersAndLayersInherited()) {
                        name.append("<b>");
                    }
                    break;
                case Polygon:
                    if (!this.workspaceSettings.isBasinAverageBordersAndLayersInherited()) {
                        name.append("<b>");
                    }
                    break;
                default:
                    break;
            }
        }
        if (!this.mapData.isActive()) {
            // The mask drops the alpha byte so only RGB goes into the font colour, e.g. 0xFF808080
            // becomes "808080".
            name.append("<font color=\"#").append(Integer.toHexString(SystemColor.textInactiveText.getRGB() & 0x00FFFFFF)).
                    append("\">");
        }
        // Falls back to the map identifier when the reader has no display name.
        name.append(this.mapData.getMapName() == null
                ? this.mapData.getMapIdentifier().toString()
                : this.mapData.getMapName());
        if (this.mapData.isBasinAverage()) {
            name.append("*");
        }
        name.append("</html>");
        return name.toString();
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        // A new selection means the shared actions must be rebuilt, so the next getActions call on
        // a selected node creates fresh ones.
        if (propertyChangeEvent.getPropertyName().equals("selectedNodes")) {
            activateAction = null;
            deactivateAction = null;
            removeAction = null;
            zoomAction = null;
        }
    }

    @Override
    public Action getPreferredAction() {
        Action prefAction;
        // Double-clicking zooms to an active map but activates an inactive one.
        if (this.mapData.isActive()) {
            prefAction = new ZoomToMap(this.workspaceSettings, "Zoom To This Map", this.mapData);
        } else {
            prefAction = new MapModifyAction(MapModifyAction.ActionType.Activate, this.layerType, this.workspaceSettings,
                    this.mapData);
        }
        return prefAction;
    }

    @Override
    public Action[] getActions(boolean b) {
        List<Action> list = new ArrayList<>();  // List of potential actions for this node
        Node[] selectedNodes = WorkstationTreeViewTopComponent.getDefault().getExplorerManager().getSelectedNodes();

        // Any non-map node in the selection disables the shared path. Maps from a different
        // settings object, compared by identity, only hide the shared zoom.
        boolean countingGoodMaps = true;
        boolean zoomVisible = true;
        for (int i = 0; i < selectedNodes.length; i++) {
            if (!(selectedNodes[i] instanceof MapFileNode)) {
                countingGoodMaps = false;
                break;
            }
            if (this.workspaceSettings != ((MapFileNode) selectedNodes[i]).workspaceSettings) {
                zoomVisible = false;
            }
        }

        // Shared actions apply only to a selection of two or more map nodes; a single node or a
        // mixed selection uses the per-node menu below.
        if (selectedNodes.length > 1 && countingGoodMaps) {
            // Multiple map nodes selected: shared actions, each selected node adds its own map
            if (zoomVisible) {
                // The first node to run creates each shared action, and later selected nodes reuse
                // it and add their own map entry.
                if (null == zoomAction) {
                    zoomAction = new ZoomToMap(this.workspaceSettings, "Zoom to Maps", this.mapData);
                }
                zoomAction.addMap(this.mapData);
                list.add(zoomAction);
            }
            if (null == activateAction) {
                activateAction = new MapModifyAction(MapModifyAction.ActionType.Activate);
            }
            activateAction.addFileEntry(layerType, workspaceSettings, mapData);
            if (null == deactivateAction) {
                deactivateAction = new MapModifyAction(MapModifyAction.ActionType.Deactivate);
            }
            deactivateAction.addFileEntry(layerType, workspaceSettings, mapData);
            if (null == removeAction) {
                removeAction = new MapModifyAction(MapModifyAction.ActionType.Remove);
            }
            removeAction.addFileEntry(layerType, workspaceSettings, mapData);
            list.add(activateAction);
            list.add(deactivateAction);
            list.add(removeAction);
            return list.toArray(new Action[0]);
        }

        // Single-node menu: each action is new and bound only to this map.
        list.add(new ZoomToMap(this.workspaceSettings, "Zoom To This Map", this.mapData));
        // Offers whichever of activate or deactivate changes the map's current state.
        list.add(new MapModifyAction(mapData.isActive() ? MapModifyAction.ActionType.Deactivate : MapModifyAction.ActionType.Activate, layerType,
                this.workspaceSettings, this.mapData));

        try {
            // Only polygon maps can be toggled between basin-average and base; if the check
            // throws, the toggle is left out and the failure is logged at FINE level.
            if (this.mapData.containsPolygon()) {
                MapModifyAction.ActionType actionType;
                if (this.mapData.isBasinAverage()) {
                    actionType = MapModifyAction.ActionType.makeBase;
                } else {
                    actionType = MapModifyAction.ActionType.makeAvg;
                }

                list.add(new MapModifyAction(actionType, this.layerType, this.workspaceSettings, this.mapData));
            }
        } catch (Exception ex) {
            Logger.getLogger(MapFileNode.class.getName()).log(Level.FINE, "Can't make map basin average.", ex);
        }

        list.add(new MapModifyAction(MapModifyAction.ActionType.Remove, this.layerType,
                this.workspaceSettings, this.mapData));

        // A null entry becomes a separator in the NetBeans popup menu.
        list.add(null);
        // The DBF editor opens with the main window as its parent and receives the map identifier
        // as a string.
        list.add(new EditDbfFileAction(WindowManager.getDefault().getMainWindow(), this.mapData.getMapIdentifier().
                toString()));

        return list.toArray(new Action[list.size()]);
    }
}
