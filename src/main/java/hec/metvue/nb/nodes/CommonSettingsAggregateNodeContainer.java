/*
 * Expands the common settings node into its children. A single key, the settings object, yields
 * the common nodes from NodeHelper, except that map panel settings get no children.
 */
package hec.metvue.nb.nodes;

import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;

import java.util.ArrayList;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

/**
 * CommonSettingsAggregateNodeContainer - a collection of common settings nodes
 * keyed off of settings
 *
 */
public class CommonSettingsAggregateNodeContainer extends Children.Keys<ICommonWorkspaceSettings> {

	ICommonWorkspaceSettings settings;

	/**
	 * constructor
	 *
	 * @param settings
	 */
	public CommonSettingsAggregateNodeContainer(ICommonWorkspaceSettings settings) {
		this.settings = settings;
	}

	@Override
	protected void addNotify() {
		// The key is set before super.addNotify, so the children exist as soon as the node is
		// expanded.
		setKeys(new ICommonWorkspaceSettings[] { settings });
		super.addNotify();
	}

	@Override
	protected void removeNotify() {
		super.removeNotify();
	}

	@Override
	protected Node[] createNodes(final ICommonWorkspaceSettings settings) {
		ArrayList<Node> nodes = new ArrayList<Node>();
		// Map panel settings fall through with an empty array, which leaves the node with no
		// children.
		if (!(settings instanceof IMapPanelSettings)) {
			nodes.addAll(NodeHelper.getCommonNodes(settings));
		}
		return nodes.toArray(new Node[] {});
	}

	/**
	 * With decoration false, the title is prefixed with an opening bold tag. With decoration true,
	 * it is used as given.
	 */
	private Node getLeafNode(String title, boolean decoration) {
		if (decoration) {
			return new FormattedLeafNode(title);
		}
		return new FormattedLeafNode("<b>" + title);
	}
}
