/*
 * Returns the very list it was given, so later changes to that list show up as menu items.
 */
package hec.rss.client;

import java.util.List;

import javax.swing.Action;

/**
 * Puts a node's list of actions into its Lookup as its menu entries.
 */
public class ActionListWrapper implements MenuItemProvider
{
	private List<Action> _actions;

	public ActionListWrapper(List<Action> actions)
	{
		_actions = actions;
	}

	public List getMenuItems()
	{
		return _actions;
	}
}
