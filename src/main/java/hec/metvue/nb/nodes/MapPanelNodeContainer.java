/*
 * Child list for a map panel node, keyed by its single map settings object. Active settings yield
 * the common nodes, and inactive settings yield none.
 */
package hec.metvue.nb.nodes;

import hec.metvue.util.interfaces.prefs.IMapPanelSettings;

import java.util.ArrayList;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

public class MapPanelNodeContainer extends Children.Keys<IMapPanelSettings> implements RefreshableNodeContainer {

    private IMapPanelSettings settings;
    private ArrayList<Object> cachedNodes;

    public MapPanelNodeContainer(IMapPanelSettings settings ){

        this.settings = settings;
    }

    @Override
    protected void addNotify() {
        // Keys are set only once the children are first requested.
        setKeys (new IMapPanelSettings[]{settings});
        super.addNotify();
    }

    @Override
    public void refreshKeys() {
        // Refreshing the single key reruns createNodes, so toggling the active flag shows or hides
        // the children.
        refreshKey(settings);
    }

    @Override
    protected Node[] createNodes(IMapPanelSettings mapPanelSettings) {

        if (mapPanelSettings.isActive()) {
            // The list is built on the first active call and then reused, so later reopenings
            // return the same node instances.
            if (cachedNodes == null) {
                cachedNodes = new ArrayList<Object>();
                cachedNodes.addAll(NodeHelper.getCommonNodes(mapPanelSettings));

            }
            return cachedNodes.toArray(new  Node[0]);
        } else {
            return new  Node[0];
        }


    }


}
