/*
 * Returns a raw List, so callers must cast each entry themselves.
 */
package hec.rss.client;

import java.util.List;

/**
 * Gives the menu entries of a node: Actions, with null for a separator.
 */
public interface MenuItemProvider
{
	List getMenuItems();
}
