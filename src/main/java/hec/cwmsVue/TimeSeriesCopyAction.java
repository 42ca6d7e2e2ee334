/*
 * One handler shared by the Copy Local and Copy Remote menu items: it picks the export from the
 * item's text and runs it on the Swing thread.
 */
package hec.cwmsVue;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.MenuItem;
import javax.swing.SwingUtilities;
import hec.cwmsVue.c.PublisherManager;

/**
 * The "Copy Local..." and "Copy Remote..." row menu items: copy the selected time series to a local file or to the database.
 */
class TimeSeriesCopyAction implements EventHandler<ActionEvent>
{
	private final CwmsTimeSeriesPanelFX _panel;

	TimeSeriesCopyAction(CwmsTimeSeriesPanelFX panel)
	{
		_panel = panel;
	}

	@Override
	public void handle(ActionEvent event)
	{
		// Local is chosen only for a MenuItem whose text starts with "Copy Local"; any other
		// source, or renamed item text, falls through to the database export.
		final boolean local = event.getSource() instanceof MenuItem
				&& ((MenuItem) event.getSource()).getText().startsWith("Copy Local");
		// The publisher's exports run on the Swing event thread, not on the JavaFX thread that
		// fired the event.
		SwingUtilities.invokeLater(() ->
		{
			if (local)
			{
				PublisherManager.getInstance().getPublisher().exportLocalDSS(false);
			}
			else
			{
				PublisherManager.getInstance().getPublisher().exportToCwms();
			}
		});
	}
}
