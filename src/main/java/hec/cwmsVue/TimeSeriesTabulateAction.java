/*
 * Handles the row menu's tabulate choice by asking the program-wide publisher to tabulate, on the
 * Swing event thread.
 */
package hec.cwmsVue;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javax.swing.SwingUtilities;
import hec.cwmsVue.c.PublisherManager;

/**
 * The "Tabulate..." row menu item: tabulates the selected time series.
 */
class TimeSeriesTabulateAction implements EventHandler<ActionEvent>
{
	private final CwmsTimeSeriesPanelFX _panel;

	TimeSeriesTabulateAction(CwmsTimeSeriesPanelFX panel)
	{
		_panel = panel;
	}

	@Override
	public void handle(ActionEvent event)
	{
		// The call is posted from the FX thread to the Swing event thread, and tabulate gets false
		// for both arguments. The publisher must be set beforehand, or getPublisher returns null.
		SwingUtilities.invokeLater(() -> PublisherManager.getInstance().getPublisher().tabulate(false, false));
	}
}
