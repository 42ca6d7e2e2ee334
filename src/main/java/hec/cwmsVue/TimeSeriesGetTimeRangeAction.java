/*
 * Handler that asks the panel for the time window of the selected series on the JavaFX thread.
 */
package hec.cwmsVue;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

/**
 * The "Get Time Range" row menu item: retrieves the time range of the selected time series.
 */
class TimeSeriesGetTimeRangeAction implements EventHandler<ActionEvent>
{
	private final CwmsTimeSeriesPanelFX _panel;

	TimeSeriesGetTimeRangeAction(CwmsTimeSeriesPanelFX panel)
	{
		_panel = panel;
	}

	@Override
	public void handle(ActionEvent event)
	{
		_panel.getTimeWindow();
	}
}
