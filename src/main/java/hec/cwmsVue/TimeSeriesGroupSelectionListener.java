/*
 * On any change of the observed value, posts a notification with the command "pathnameSelected",
 * from the panel, to the panel's _observer. The old and new values are not passed along.
 */
package hec.cwmsVue;

import java.awt.event.ActionEvent;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import javax.swing.SwingUtilities;

/**
 * Tells the observers of the Time Series Groups tab ("pathnameSelected") that the selection
 * changed, on the Swing thread.
 */
class TimeSeriesGroupSelectionListener implements ChangeListener<Object>
{
	private final CwmsTimeSeriesGroupPanelFX _panel;

	TimeSeriesGroupSelectionListener(CwmsTimeSeriesGroupPanelFX panel)
	{
		_panel = panel;
	}

	@Override
	public void changed(ObservableValue<? extends Object> observable, Object oldValue, Object newValue)
	{
		// The JavaFX listener only queues the call; the observers run later on the Swing event
		// thread through invokeLater.
		SwingUtilities.invokeLater(() -> _panel._observer.notifyObservers(
				new ActionEvent(_panel, ActionEvent.ACTION_PERFORMED, "pathnameSelected")));
	}
}
