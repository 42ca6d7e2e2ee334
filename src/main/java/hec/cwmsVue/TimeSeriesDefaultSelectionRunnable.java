/*
 * Runnable that sends the panel's observers an ACTION_PERFORMED event whose command is
 * "runDefaultSelection", with the panel as the source.
 */
package hec.cwmsVue;

import java.awt.event.ActionEvent;

/**
 * A double click on the Time Series table: tells its observers to run the default action ("runDefaultSelection") on the selection.
 */
class TimeSeriesDefaultSelectionRunnable implements Runnable
{
	private final CwmsTimeSeriesPanelFX _panel;

	TimeSeriesDefaultSelectionRunnable(CwmsTimeSeriesPanelFX panel)
	{
		_panel = panel;
	}

	@Override
	public void run()
	{
		// Observers tell this event apart by its command string.
		_panel._observer.notifyObservers(new ActionEvent(_panel, ActionEvent.ACTION_PERFORMED, "runDefaultSelection"));
	}
}
