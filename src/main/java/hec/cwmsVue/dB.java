package hec.cwmsVue;

/**
 * Loads the catalog of the Time Series table again after the database changed.
 */
class dB implements Runnable
{
	private final CwmsTimeSeriesPanelFX _panel;

	dB(CwmsTimeSeriesPanelFX panel)
	{
		_panel = panel;
	}

	@Override
	public void run()
	{
		_panel.pathnameListUpdated();
	}
}
