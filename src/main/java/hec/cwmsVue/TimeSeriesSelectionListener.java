/*
 * Listens to the table's selection and tells the panel's observers about each change on the Swing
 * event thread, except while a key-press thread is pending.
 */
package hec.cwmsVue;

import java.awt.event.ActionEvent;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javax.swing.SwingUtilities;

/**
 * Tells the observers of the Time Series panel ("pathnameSelected") that the selection changed; while a key is held down (TimeSeriesSceneKeyPressedHandler, TimeSeriesSceneKeyReleasedHandler) that waits until shortly after it is released.
 */
class TimeSeriesSelectionListener implements ChangeListener<Object>
{
	private final CwmsTimeSeriesPanelFX _panel;

	TimeSeriesSelectionListener(CwmsTimeSeriesPanelFX panel)
	{
		_panel = panel;
	}

	@Override
	public void changed(ObservableValue<? extends Object> observable, Object oldValue, Object newValue)
	{
		// A non-null scroll thread means a key is held. This change is dropped here, and the
		// thread started on release sends a single notice instead of one per step.
		if (CwmsTimeSeriesPanelFX.getScrollThread(_panel) != null)
		{
			return;
		}
		// The JavaFX listener runs on the FX thread, so the AWT ActionEvent is posted to the Swing
		// event thread for the observers.
		SwingUtilities.invokeLater(() ->
				_panel._observer.notifyObservers(new ActionEvent(_panel, ActionEvent.ACTION_PERFORMED, "pathnameSelected")));
	}
}
