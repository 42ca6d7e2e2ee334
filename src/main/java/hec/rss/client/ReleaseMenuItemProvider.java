/*
 * Holds the menu items given to it and returns that same list unchanged.
 */
package hec.rss.client;

import java.util.List;

/**
 * The menu entries the release allocation panel publishes: those of the selected tree node.
 */
class ReleaseMenuItemProvider implements MenuItemProvider
{
	private ReleaseAllocationPanel _panel;
	private List _items;

	ReleaseMenuItemProvider(ReleaseAllocationPanel panel, List items)
	{
		_panel = panel;
		_items = items;
	}

	public List getMenuItems()
	{
		// Returns the list passed to the constructor itself, not a copy, so later changes to that
		// list show up here.
		return _items;
	}
}
