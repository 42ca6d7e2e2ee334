/*
 * Turns the JavaFX menu action into an AWT ActionEvent with the command "runDefaultSelection",
 * sent from the panel to its _observer on the Swing event thread.
 */
package hec.cwmsVue;

import java.awt.event.ActionEvent;
import javafx.event.EventHandler;
import javax.swing.SwingUtilities;

/**
 * The "Plot..." row menu item: runs the default display of the selection (a plot) through the observers of the panel.
 */
class TimeSeriesPlotAction implements EventHandler<javafx.event.ActionEvent>
{
	private final CwmsTimeSeriesPanelFX _panel;

	TimeSeriesPlotAction(CwmsTimeSeriesPanelFX panel)
	{
		_panel = panel;
	}

	@Override
	public void handle(javafx.event.ActionEvent event)
	{
		// The AWT ActionEvent is imported while the JavaFX one is written out in full, so the
		// event sent to observers is the AWT type.
		SwingUtilities.invokeLater(() ->
				_panel._observer.notifyObservers(new ActionEvent(_panel, ActionEvent.ACTION_PERFORMED, "runDefaultSelection")));
	}
}
