/*
 * Sends an AWT ActionEvent with the command "runDefaultSelection", with the panel as source, to
 * the panel's _observer. It runs on whatever thread executes this runnable.
 */
package hec.cwmsVue;

import java.awt.event.ActionEvent;

/**
 * A double click on the Time Series Groups tab: tells its observers to run the default action
 * ("runDefaultSelection") on the selection.
 */
class TimeSeriesGroupDefaultSelectionRunnable implements Runnable
{
	private final CwmsTimeSeriesGroupPanelFX _panel;

	TimeSeriesGroupDefaultSelectionRunnable(CwmsTimeSeriesGroupPanelFX panel)
	{
		_panel = panel;
	}

	@Override
	public void run()
	{
		_panel._observer.notifyObservers(new ActionEvent(_panel, ActionEvent.ACTION_PERFORMED, "runDefaultSelection"));
	}
}
