package hec.cwmsVue;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

/**
 * The Save button of the Time Series Groups tab.
 */
class b8 implements EventHandler<ActionEvent>
{
	private final CwmsTimeSeriesGroupPanelFX _panel;

	b8(CwmsTimeSeriesGroupPanelFX panel)
	{
		_panel = panel;
	}

	@Override
	public void handle(ActionEvent event)
	{
		_panel.save();
	}
}
