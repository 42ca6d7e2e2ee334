/*
 * Handler that runs the publisher's database export on the Swing event thread.
 */
package hec.cwmsVue;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javax.swing.SwingUtilities;
import hec.cwmsVue.c.PublisherManager;

/**
 * Copies the selected time series to the database ("Copy Remote").
 */
class TimeSeriesCopyRemoteAction implements EventHandler<ActionEvent>
{
	private final CwmsTimeSeriesPanelFX _panel;

	TimeSeriesCopyRemoteAction(CwmsTimeSeriesPanelFX panel)
	{
		_panel = panel;
	}

	@Override
	public void handle(ActionEvent event)
	{
		// The event is ignored; the publisher decides what is exported.
		SwingUtilities.invokeLater(() -> PublisherManager.getInstance().getPublisher().exportToCwms());
	}
}
