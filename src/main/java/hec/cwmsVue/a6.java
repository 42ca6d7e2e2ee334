package hec.cwmsVue;

/**
 * Brings back the column layout the Locations table had when it was last hidden.
 */
class a6 implements Runnable
{
	private final CwmsLocationPanelFX _panel;

	a6(CwmsLocationPanelFX panel)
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
