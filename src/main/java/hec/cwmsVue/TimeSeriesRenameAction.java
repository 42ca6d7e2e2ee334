/*
 * Handles the row menu's rename choice by asking the program-wide publisher to rename the selected
 * records, on the Swing event thread.
 */
package hec.cwmsVue;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javax.swing.SwingUtilities;
import hec.cwmsVue.c.PublisherManager;

/**
 * The "Rename..." row menu item: renames the selected time series.
 */
class TimeSeriesRenameAction implements EventHandler<ActionEvent>
{
	private final CwmsTimeSeriesPanelFX _panel;

	TimeSeriesRenameAction(CwmsTimeSeriesPanelFX panel)
	{
		_panel = panel;
	}

	@Override
	public void handle(ActionEvent event)
	{
		// The event arrives on the JavaFX thread, so the publisher call is posted to the Swing
		// event thread. setPublisher must have run before this, or getPublisher returns null
		// there.
		SwingUtilities.invokeLater(() -> PublisherManager.getInstance().getPublisher().renameRecords(true));
	}
}
