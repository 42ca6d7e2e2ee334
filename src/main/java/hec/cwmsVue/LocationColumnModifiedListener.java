/*
 * Copies a column's modified flag into the descriptor at _index of the panel's _locationData; a
 * null new value counts as false.
 */
package hec.cwmsVue;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * Keeps the modified mark of a location column's descriptor in step with the column.
 */
class LocationColumnModifiedListener implements ChangeListener<Boolean>
{
	private final CwmsLocationPanelFX _panel;
	private final FilterColumn _column;
	private final int _index;

	LocationColumnModifiedListener(CwmsLocationPanelFX panel, FilterColumn column, int index)
	{
		_panel = panel;
		_column = column;
		_index = index;
	}

	@Override
	public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)
	{
		// _index must be a valid index of _locationData, since there is no range check here.
		_panel._locationData[_index].setModified(Boolean.TRUE.equals(newValue));
	}
}
