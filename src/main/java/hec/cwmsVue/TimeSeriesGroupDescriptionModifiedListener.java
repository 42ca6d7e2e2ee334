/*
 * Copies the Description column's modified flag into the panel's _colModified array, at the slot
 * given by the column's current id.
 */
package hec.cwmsVue;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * Keeps the panel's modified mark of the Description column in step with the column.
 */
class TimeSeriesGroupDescriptionModifiedListener implements ChangeListener<Boolean>
{
	private final CwmsTimeSeriesGroupPanelFX _panel;
	private final FilterColumn _column;

	TimeSeriesGroupDescriptionModifiedListener(CwmsTimeSeriesGroupPanelFX panel, FilterColumn column)
	{
		_panel = panel;
		_column = column;
	}

	@Override
	public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)
	{
		int id = _column.getColId();
		// An id outside the array, such as -1, is ignored instead of throwing
		// ArrayIndexOutOfBoundsException.
		if (id >= 0 && id < _panel._colModified.length)
		{
			// A null flag counts as false.
			_panel._colModified[id] = Boolean.TRUE.equals(newValue);
		}
	}
}
