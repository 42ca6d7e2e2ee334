/*
 * Mouse handler that runs the panel's default selection action on a primary-button double click.
 */
package hec.cwmsVue;

import javafx.event.EventHandler;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

/**
 * A double click on the Time Series table runs the default action on the selection.
 */
class TimeSeriesDoubleClickHandler implements EventHandler<MouseEvent>
{
	private final CwmsTimeSeriesPanelFX _panel;

	TimeSeriesDoubleClickHandler(CwmsTimeSeriesPanelFX panel)
	{
		_panel = panel;
	}

	@Override
	public void handle(MouseEvent event)
	{
		// Only a click count of exactly 2 counts, so a third quick click does not run the action
		// again.
		if (event.getButton() == MouseButton.PRIMARY && event.getClickCount() == 2)
		{
			_panel.runDefaultSelection();
		}
	}
}
