/*
 * Change listener on the filter text of a time-series-group column; each new text goes to the
 * panel's filterChanged with that column.
 */
package hec.cwmsVue;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * Filters the Time Series table again when the filter text of a time-series-group column (under its category) changes.
 */
class TimeSeriesCategoryFilterListener implements ChangeListener<Object>
{
	private final CwmsTimeSeriesPanelFX _panel;
	private final FilterColumn _column;

	TimeSeriesCategoryFilterListener(CwmsTimeSeriesPanelFX panel, FilterColumn column)
	{
		_panel = panel;
		_column = column;
	}

	@Override
	public void changed(ObservableValue<?> observable, Object oldValue, Object newValue)
	{
		// null is turned into "", so the panel always gets a string.
		_panel.filterChanged(newValue == null ? "" : newValue.toString(), _column);
	}
}
