package hec.cwmsVue;

/**
 * Ends the cell edit in progress in the Location Groups table, so its value is committed.
 */
class CommitRunnable implements Runnable
{
	private final CwmsLocationGroupPanelFX _panel;

	CommitRunnable(CwmsLocationGroupPanelFX panel)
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
