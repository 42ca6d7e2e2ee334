/*
 * Selector callback: only an accepted close passes the selected pathnames to the panel, and a
 * cancelled one does nothing.
 */
package hec.rss.client;

import hec.client.DSSListSelector;
import hec.client.DSSListSelectorParent;

/**
 * Hands the pathnames picked in the import selector to the overrides panel.
 */
class PathnameListener implements DSSListSelectorParent
{
	private AbstractElementOverridesPanel _panel;

	PathnameListener(AbstractElementOverridesPanel panel)
	{
		_panel = panel;
	}

	public void dssListSelectorClosed(boolean accepted, DSSListSelector selector)
	{
		if (accepted)
		{
			_panel.setDSSPathname(selector.getSelectedPathnames());
		}
	}
}
