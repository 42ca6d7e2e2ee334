/*
 * Forwards a time-range column's modified flag to the panel's setModified.
 */
package hec.cwmsVue;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * Passes the modified mark of a time-range column on to the Time Series panel.
 */
class TimeSeriesTimeRangeModifiedListener implements ChangeListener<Boolean>
{
	private final CwmsTimeSeriesPanelFX _panel;
	private final FilterColumn _column;

	TimeSeriesTimeRangeModifiedListener(CwmsTimeSeriesPanelFX panel, FilterColumn column)
	{
		_panel = panel;
		_column = column;
	}

	@Override
	public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)
	{
		// Boolean.TRUE.equals maps null to false, so a cleared value never unboxes to a
		// NullPointerException.
		_panel.setModified(Boolean.TRUE.equals(newValue));
	}
}
