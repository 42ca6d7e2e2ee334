/*
 * Handles a commit on a location column: an unchanged value is ignored, otherwise the new value
 * goes into the row's Location at _index and both the column and the panel are marked modified.
 */
package hec.cwmsVue;

import javafx.event.EventHandler;
import javafx.scene.control.TreeTableColumn;

/**
 * Takes an edited value of a location column into the row; the row, the column and the panel
 * become modified.
 */
class LocationEditCommit implements EventHandler<TreeTableColumn.CellEditEvent<Object, Object>>
{
	private final CwmsLocationPanelFX _panel;
	private final int _index;
	private final FilterColumn _column;

	LocationEditCommit(CwmsLocationPanelFX panel, int index, FilterColumn column)
	{
		_panel = panel;
		_index = index;
		_column = column;
	}

	@Override
	public void handle(TreeTableColumn.CellEditEvent<Object, Object> event)
	{
		Object row = event.getRowValue().getValue();
		// Objects.equals also treats two nulls as equal, so an edit that changes nothing leaves
		// the modified marks as they were.
		if (row instanceof CwmsLocationPanelFX.Location
				&& !java.util.Objects.equals(event.getOldValue(), event.getNewValue()))
		{
			CwmsLocationPanelFX.Location location = (CwmsLocationPanelFX.Location) row;
			if (_index == 15)
			{
				// The elevation is typed in the units shown, which become the row's units.
				location.set(16, location.get16());
			}
			location.set(_index, event.getNewValue());
			_column.setModified(true);
			_panel.setModified(true);
		}
	}
}
