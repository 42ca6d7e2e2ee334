package hec.cwmsVue;

/**
 * Ends the cell edit in progress in the Time Series Groups table, so its value is committed.
 */
class TimeSeriesGroupCommitRunnable implements Runnable
{
	private final CwmsTimeSeriesGroupPanelFX _panel;

	TimeSeriesGroupCommitRunnable(CwmsTimeSeriesGroupPanelFX panel)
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
