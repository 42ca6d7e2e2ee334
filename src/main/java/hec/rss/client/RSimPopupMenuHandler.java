/*
 * Holds the network module it was created for, in the PopupMenuHandler role.
 */
package hec.rss.client;

import hec.client.PopupMenuHandler;

/**
 * The network module's maker of map pop-up menus; the menus themselves are built by the
 * module's objectPopupMenu methods.
 */
class RSimPopupMenuHandler implements PopupMenuHandler
{
	private RSimNetworkMode _mode;

	RSimPopupMenuHandler(RSimNetworkMode mode)
	{
		_mode = mode;
	}
}
