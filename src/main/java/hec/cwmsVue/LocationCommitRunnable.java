package hec.cwmsVue;

/**
 * Ends the cell edit in progress in the Locations table, so its value is committed.
 */
class LocationCommitRunnable implements Runnable
{
	private final CwmsLocationPanelFX _panel;

	LocationCommitRunnable(CwmsLocationPanelFX panel)
	{
		_panel = panel;
	}

	@Override
	public void run()
	{
		if (_panel._treeTableView != null && _panel._treeTableView.getEditingCell() != null)
		{
			_panel.commitEditingCell();
		}
	}
}
