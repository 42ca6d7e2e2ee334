/*
 * Copies a column's modified flag into the panel's _colModified array, at the index fixed when the
 * listener was built.
 */
package hec.cwmsVue;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * Keeps the panel's modified mark of a column, by its id, in step with the column.
 */
class TimeSeriesGroupColumnModifiedListener implements ChangeListener<Boolean>
{
	private final CwmsTimeSeriesGroupPanelFX _panel;
	private final FilterColumn _column;
	private final int _columnId;

	TimeSeriesGroupColumnModifiedListener(CwmsTimeSeriesGroupPanelFX panel, FilterColumn column, int columnId)
	{
		_panel = panel;
		_column = column;
		_columnId = columnId;
	}

	@Override
	public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)
	{
		// _columnId must lie within _colModified, because no bounds check is made here; a null
		// flag counts as false.
		_panel._colModified[_columnId] = Boolean.TRUE.equals(newValue);
	}
}
