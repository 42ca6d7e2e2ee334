/*
 * Handler that asks the publisher to duplicate records, on the Swing event thread.
 */
package hec.cwmsVue;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javax.swing.SwingUtilities;
import hec.cwmsVue.c.PublisherManager;

/**
 * The "Duplicate..." row menu item: copies the selected time series under new names.
 */
class TimeSeriesDuplicateAction implements EventHandler<ActionEvent>
{
	private final CwmsTimeSeriesPanelFX _panel;

	TimeSeriesDuplicateAction(CwmsTimeSeriesPanelFX panel)
	{
		_panel = panel;
	}

	@Override
	public void handle(ActionEvent event)
	{
		// The argument true is passed as is to duplicateRecords.
		SwingUtilities.invokeLater(() -> PublisherManager.getInstance().getPublisher().duplicateRecords(true));
	}
}
