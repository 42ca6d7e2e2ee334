/*
 * Forwards each new filter text of the Attribute column to the panel's filterChanged, which
 * filters the table again. A null text is passed as "".
 */
package hec.cwmsVue;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * Filters the Time Series Groups table again when the filter text of the Attribute column changes.
 */
class TimeSeriesGroupAttributeFilterListener implements ChangeListener<Object>
{
	private final CwmsTimeSeriesGroupPanelFX _panel;
	private final FilterColumn _column;

	TimeSeriesGroupAttributeFilterListener(CwmsTimeSeriesGroupPanelFX panel, FilterColumn column)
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
