/*
 * Sets the Time Series panel's modified state directly from the column's flag, with null counting
 * as false.
 */
package hec.cwmsVue;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * Passes the modified mark of an identification column on to the Time Series panel.
 */
class TimeSeriesIdentificationModifiedListener implements ChangeListener<Boolean>
{
	private final CwmsTimeSeriesPanelFX _panel;
	private final FilterColumn _column;

	TimeSeriesIdentificationModifiedListener(CwmsTimeSeriesPanelFX panel, FilterColumn column)
	{
		_panel = panel;
		_column = column;
	}

	@Override
	public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)
	{
		// A column going back to unmodified also sets the whole panel unmodified, whatever the
		// other columns hold.
		_panel.setModified(Boolean.TRUE.equals(newValue));
	}
}
