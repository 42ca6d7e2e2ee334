/*
 * Restores the saved column layout only once the table exists; before that the call is skipped.
 */
package hec.cwmsVue;

/**
 * Brings back the column layout the Locations table had when it was last hidden.
 */
class LocationColumnLayoutRunnable implements Runnable
{
	private final CwmsLocationPanelFX _panel;

	LocationColumnLayoutRunnable(CwmsLocationPanelFX panel)
	{
		_panel = panel;
	}

	@Override
	public void run()
	{
		if (_panel._treeTableView != null)
		{
			_panel.setLastColumnLayout();
		}
	}
}
