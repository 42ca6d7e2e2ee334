/*
 * Runnable that clears every selected row of the Time Series table.
 */
package hec.cwmsVue;

/**
 * Clears the selection of the Time Series table.
 */
class TimeSeriesClearSelectionRunnable implements Runnable
{
	private final CwmsTimeSeriesPanelFX _panel;

	TimeSeriesClearSelectionRunnable(CwmsTimeSeriesPanelFX panel)
	{
		_panel = panel;
	}

	@Override
	public void run()
	{
		_panel._treeTableView.getSelectionModel().clearSelection();
	}
}
