/*
 * Writes a column's new visibility into the panel's columnVis list at the column's id.
 */
package hec.cwmsVue;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * Keeps the panel's record of which location columns are shown in step with the table.
 */
class LocationColumnVisibleListener implements ChangeListener<Boolean>
{
	private final CwmsLocationPanelFX _panel;
	private final FilterColumn _column;

	LocationColumnVisibleListener(CwmsLocationPanelFX panel, FilterColumn column)
	{
		_panel = panel;
		_column = column;
	}

	@Override
	public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)
	{
		int id = _column.getColId();
		// Ids outside the list, such as negative ones, are skipped, so a column without a slot in
		// columnVis changes nothing.
		if (id >= 0 && id < _panel.columnVis.size())
		{
			_panel.columnVis.set(id, newValue);
		}
	}
}
