/*
 * Forwards each new filter text of an identification column to the Time Series panel's
 * filterChanged, which filters the table again. A null text is passed as "".
 */
package hec.cwmsVue;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * Filters the Time Series table again when the filter text of an identification column changes.
 */
class TimeSeriesIdentificationFilterListener implements ChangeListener<Object>
{
	private final CwmsTimeSeriesPanelFX _panel;
	private final FilterColumn _column;

	TimeSeriesIdentificationFilterListener(CwmsTimeSeriesPanelFX panel, FilterColumn column)
	{
		_panel = panel;
		_column = column;
	}

	@Override
	public void changed(ObservableValue<?> observable, Object oldValue, Object newValue)
	{
		// The column goes along with the text so the panel knows which filter changed.
		_panel.filterChanged(newValue == null ? "" : newValue.toString(), _column);
	}
}
