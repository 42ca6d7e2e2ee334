/*
 * Save button handler for the Location Groups tab; the panel's save method does all the work.
 */
package hec.cwmsVue;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

/**
 * The Save button of the Location Groups tab.
 */
class SaveAction implements EventHandler<ActionEvent>
{
	private final CwmsLocationGroupPanelFX _panel;

	SaveAction(CwmsLocationGroupPanelFX panel)
	{
		_panel = panel;
	}

	@Override
	public void handle(ActionEvent event)
	{
		_panel.save();
	}
}
