package hec.cwmsVue;

/**
 * Clears the selection of the Time Series table.
 */
class dA implements Runnable
{
	private final CwmsTimeSeriesPanelFX _panel;

	dA(CwmsTimeSeriesPanelFX panel)
	{
		_panel = panel;
	}

	@Override
	public void run()
	{
		_panel._treeTableView.getSelectionModel().clearSelection();
	}
}
