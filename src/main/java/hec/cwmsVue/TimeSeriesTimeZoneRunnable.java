/*
 * Redraws the time-series table so its cells render their times again after a time-zone change.
 */
package hec.cwmsVue;

import java.util.TimeZone;

/**
 * Shows the times of the Time Series table again in a newly set time zone.
 */
class TimeSeriesTimeZoneRunnable implements Runnable
{
	private final CwmsTimeSeriesPanelFX _panel;
	private final TimeZone _zone;

	TimeSeriesTimeZoneRunnable(CwmsTimeSeriesPanelFX panel, TimeZone zone)
	{
		_panel = panel;
		_zone = zone;
	}

	@Override
	public void run()
	{
		// refresh makes every visible cell update, so time columns show in the newly set zone
		// without the data being reloaded.
		_panel._treeTableView.refresh();
	}
}
