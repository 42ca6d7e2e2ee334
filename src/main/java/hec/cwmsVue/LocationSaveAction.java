/*
 * Calls the panel's saveData when the Save button fires, on the JavaFX thread, where button events
 * arrive.
 */
package hec.cwmsVue;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

/**
 * The Save button of the Locations tab.
 */
class LocationSaveAction implements EventHandler<ActionEvent>
{
	private final CwmsLocationPanelFX _panel;

	LocationSaveAction(CwmsLocationPanelFX panel)
	{
		_panel = panel;
	}

	@Override
	public void handle(ActionEvent event)
	{
		_panel.saveData();
	}
}
