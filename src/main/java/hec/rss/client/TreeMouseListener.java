/*
 * Listens to both presses and releases because the platform's popup trigger can arrive on either
 * one; isPopupTrigger lets only the right event through. The node under the pointer is selected,
 * its lookup is asked for a MenuItemProvider, and that provider's item list becomes a popup menu
 * shown at the pointer.
 */
package hec.rss.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Right click in the release allocation tree selects the node and shows its actions; a null
 * entry of the action list is a separator.
 */
class TreeMouseListener extends MouseAdapter
{
	private ReleaseAllocationPanel _panel;

	TreeMouseListener(ReleaseAllocationPanel panel)
	{
		_panel = panel;
	}

	public void mousePressed(MouseEvent e)
	{
		showPopup(e);
	}

	public void mouseReleased(MouseEvent e)
	{
		showPopup(e);
	}

	private void showPopup(MouseEvent e)
	{
		if (!e.isPopupTrigger())
		{
			return;
		}
		JTree tree = ReleaseAllocationPanel.getTree(_panel);
		TreePath path = tree.getPathForLocation(e.getX(), e.getY());
		// Clicks on empty space, or on nodes that are not LookupProviders, show no menu and leave
		// the selection unchanged.
		if (path == null || !(path.getLastPathComponent() instanceof LookupProvider))
		{
			return;
		}
		tree.setSelectionPath(path);
		LookupProvider node = (LookupProvider)path.getLastPathComponent();
		MenuItemProvider provider = (MenuItemProvider)node.getLookup().lookup(MenuItemProvider.class);
		// A node whose lookup has no MenuItemProvider is still selected but gets no menu.
		if (provider == null)
		{
			return;
		}
		List items = provider.getMenuItems();
		JPopupMenu popup = new JPopupMenu();
		for (Object item : items)
		{
			if (item == null)
				popup.addSeparator();
			else
				popup.add((Action)item);
		}
		popup.show(tree, e.getX(), e.getY());
	}
}
