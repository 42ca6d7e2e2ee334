/*
 * Supplies the child nodes of the basin-average aggregate node. A single key, the settings object,
 * expands into one map file node per reader in its basin-average list, each treated as a polygon
 * layer. The container listens weakly to the settings. When the basin-average list changes, it
 * renames the owning node and refreshes the key, so all children are rebuilt from the current
 * list.
 */
package hec.metvue.nb.nodes;

import hec.metvue.nb.actions.map.MapModifyAction.MapLayerType;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.shp.IVectorDataReader;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

/**
 * BasinAverageMapsAggregateNodeContainer - the child nodes of Basin Average Map layers
 */
public class BasinAverageMapsAggregateNodeContainer extends Children.Keys<ICommonWorkspaceSettings> implements PropertyChangeListener {

	private ICommonWorkspaceSettings settings;

   /**
	* @param settings
	*/
	public BasinAverageMapsAggregateNodeContainer(ICommonWorkspaceSettings settings) {
		this.settings = settings;
		// Weak registration means the settings do not keep this container alive.
		this.settings.addWeakPropertyChangeListener(this);
	}

	@Override
	protected void addNotify() {
		// With one key, createNodes runs once per refresh and returns every reader's node
		// together.
		setKeys(new ICommonWorkspaceSettings[]{settings});
	}

	@Override
	protected Node[] createNodes(ICommonWorkspaceSettings settings) {
		ArrayList<Node> nodes=new ArrayList<Node>();
		// An empty reader list yields no children.
		List<IVectorDataReader> readers=settings.getBasinAverageBordersAndLayers();
		for (IVectorDataReader reader:readers){
			nodes.add(new MapFileNode(settings, reader, MapLayerType.Polygon));
		}
		return nodes.toArray(new Node[]{});
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// quick and dirty refresh in the event of any layer changes
		if (evt.getPropertyName().equals("basinaveragebordersandlayerschanged")) {
			getNode().setName("");//eventually translates to a refresh
			// Refreshing the only key discards the old child nodes and calls createNodes again.
			refreshKey(settings);
		}
	}
}
