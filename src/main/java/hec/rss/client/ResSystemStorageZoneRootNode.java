/*
 * Root node of a reservoir system's zone tree. It holds one child per system storage zone, is
 * labelled after the system, and can sort its children by zone name.
 */
package hec.rss.client;

import hec.rss.model.RssSystem;
import hec.rss.model.SystemStorageZone;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Root of a reservoir system's zone tree: a node per system storage zone.
 */
class ResSystemStorageZoneRootNode extends DefaultMutableTreeNode
{
	ResSystemStorageZoneRootNode()
	{
		super("System Zones");
	}

	/**
	 * The root is labelled with the system's name.
	 */
	void setSystem(RssSystem system)
	{
		// A system named Upper gives "Upper Zones"; null restores the plain "System Zones" label.
		setUserObject(system == null ? "System Zones" : system.getName() + " Zones");
	}

	/**
	 * Adds a node for the zone and returns it.
	 */
	DefaultMutableTreeNode add(SystemStorageZone zone)
	{
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(zone);
		// node has the static type DefaultMutableTreeNode, so this calls the inherited
		// add(MutableTreeNode) rather than this overload.
		add(node);
		return node;
	}

	/**
	 * Orders the zone nodes by name.
	 */
	void sortChildrenTreeNodes()
	{
		// The children are copied first because removeAllChildren detaches them.
		List<DefaultMutableTreeNode> nodes = new ArrayList<DefaultMutableTreeNode>();
		for (int i = 0; i < getChildCount(); i++)
			nodes.add((DefaultMutableTreeNode)getChildAt(i));
		// The sort is case-insensitive on each user object's string form; List.sort is stable, so
		// equal names keep their earlier order.
		nodes.sort(Comparator.comparing(n -> String.valueOf(n.getUserObject()), String.CASE_INSENSITIVE_ORDER));
		removeAllChildren();
		// The nodes are changed directly without model events, so a tree showing this root must be
		// reloaded afterwards.
		for (DefaultMutableTreeNode n : nodes)
			add(n);
	}
}
