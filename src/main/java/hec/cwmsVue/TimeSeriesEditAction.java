/*
 * Handler that reads data through the publisher and opens it for graphical editing, both on the
 * Swing event thread.
 */
package hec.cwmsVue;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javax.swing.SwingUtilities;
import hec.cwmsVue.c.PublisherManager;

/**
 * The "Edit..." row menu item: opens the selected time series for graphical editing.
 */
class TimeSeriesEditAction implements EventHandler<ActionEvent>
{
	private final CwmsTimeSeriesPanelFX _panel;

	TimeSeriesEditAction(CwmsTimeSeriesPanelFX panel)
	{
		_panel = panel;
	}

	@Override
	public void handle(ActionEvent event)
	{
		// readData runs first, and its result goes straight to graphicalEdit in the same Swing
		// task.
		SwingUtilities.invokeLater(() -> PublisherManager.getInstance().getPublisher().graphicalEdit(PublisherManager.getInstance().getPublisher().readData()));
	}
}
