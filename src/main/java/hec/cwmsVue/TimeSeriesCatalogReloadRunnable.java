/*
 * Runnable that reloads the Time Series table's catalog by calling pathnameListUpdated on the
 * panel.
 */
package hec.cwmsVue;

/**
 * Loads the catalog of the Time Series table again after the database changed.
 */
class TimeSeriesCatalogReloadRunnable implements Runnable
{
	private final CwmsTimeSeriesPanelFX _panel;

	TimeSeriesCatalogReloadRunnable(CwmsTimeSeriesPanelFX panel)
	{
		_panel = panel;
	}

	@Override
	public void run()
	{
		_panel.pathnameListUpdated();
	}
}
