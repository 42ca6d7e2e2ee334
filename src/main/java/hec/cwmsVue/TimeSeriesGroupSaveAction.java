/*
 * Calls the panel's save for each action event, on the JavaFX thread that delivers it.
 */
package hec.cwmsVue;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

/**
 * The Save button of the Time Series Groups tab.
 */
class TimeSeriesGroupSaveAction implements EventHandler<ActionEvent>
{
	private final CwmsTimeSeriesGroupPanelFX _panel;

	TimeSeriesGroupSaveAction(CwmsTimeSeriesGroupPanelFX panel)
	{
		_panel = panel;
	}

	@Override
	public void handle(ActionEvent event)
	{
		_panel.save();
	}
}
