package hec.metvue.nb.nodes;

import hec.metvue.nb.actions.map.MapModifyAction.MapLayerType;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.shp.IVectorDataReader;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;

/**
 * The "Base Maps" node of the workstation tree: the internet map, the basin average maps and one
 * node per border map of the settings.
 */
public class BaseMapsAggregateNode extends AbstractNode {

	ICommonWorkspaceSettings settings;

	public BaseMapsAggregateNode(ICommonWorkspaceSettings settings) {
		super(new BaseMapsContainer(settings));
		this.settings = settings;
		setIconBaseWithExtension("hec/metvue/nb/resources/icons/globe.png");
	}

	@Override
	public String getHtmlDisplayName() {
		StringBuilder sb = new StringBuilder();
		if (!settings.isBordersAndLayersInherited() && settings.getParent() != null) {
			sb.append("<b>");
		}
		sb.append("Base Maps (").append(settings.getBordersAndLayers().size()).append(" border file");
		if (settings.getBordersAndLayers().size() != 1) {
			sb.append("s");
		}
		sb.append(")");
		return sb.toString();
	}

	static class BaseMapsContainer extends Children.Keys<Object> implements PropertyChangeListener {

		private static final Object INTERNETMAPKEY = "internetmap";
		private static final Object BASINAVERAGEKEY = "basinaverage";
		private final ICommonWorkspaceSettings settings;

		BaseMapsContainer(ICommonWorkspaceSettings settings) {
			this.settings = settings;
			this.settings.addWeakPropertyChangeListener(this);
		}

		@Override
		protected void addNotify() {
			setKeys(getKeyList());
		}

		private List<Object> getKeyList() {
			List<Object> keys = new ArrayList<Object>();
			keys.add(INTERNETMAPKEY);
			keys.add(BASINAVERAGEKEY);
			keys.addAll(settings.getBordersAndLayers());
			return keys;
		}

		@Override
		protected Node[] createNodes(Object key) {
			if (key == INTERNETMAPKEY) {
				return new Node[]{new InternetMapNode(settings)};
			}
			if (key == BASINAVERAGEKEY) {
				return new Node[]{new BasinAverageMapsAggregateNode(settings)};
			}
			return new Node[]{new MapFileNode(settings, (IVectorDataReader) key, MapLayerType.Border)};
		}

		public void propertyChange(PropertyChangeEvent evt) {
			if ("bordersandlayerschanged".equals(evt.getPropertyName())) {
				// Renaming the node makes its count label redraw.
				getNode().setName("");
				setKeys(getKeyList());
			}
		}
	}
}
