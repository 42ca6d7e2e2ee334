package hec.cwmsVue;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

/**
 * The Save button of the Locations tab.
 */
class a2 implements EventHandler<ActionEvent>
{
	private final CwmsLocationPanelFX _panel;

	a2(CwmsLocationPanelFX panel)
	{
		_panel = panel;
	}

	@Override
	public void handle(ActionEvent event)
	{
		_panel.saveData();
	}
}
