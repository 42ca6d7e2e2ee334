package hec.cwmsVue;

import java.awt.event.ActionEvent;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javax.swing.SwingUtilities;

/**
 * Tells the observers of the Time Series panel ("pathnameSelected") that the selection changed; while a key is held down (dp, dq) that waits until shortly after it is released.
 */
class dk implements ChangeListener<Object>
{
	private final CwmsTimeSeriesPanelFX _panel;

	dk(CwmsTimeSeriesPanelFX panel)
	{
		_panel = panel;
	}

	@Override
	public void changed(ObservableValue<? extends Object> observable, Object oldValue, Object newValue)
	{
		if (CwmsTimeSeriesPanelFX.a(_panel) != null)
		{
			return;
		}
		SwingUtilities.invokeLater(() ->
				_panel._observer.notifyObservers(new ActionEvent(_panel, ActionEvent.ACTION_PERFORMED, "pathnameSelected")));
	}
}
