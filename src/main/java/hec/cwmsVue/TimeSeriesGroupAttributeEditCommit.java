/*
 * Writes an edited attribute into an assigned-series row after parsing it as a whole number. The
 * column and the panel are marked modified only when the value was actually stored.
 */
package hec.cwmsVue;

import hec.cwmsVue.timeSeriesGroup.AssignedTimeSeriesWrapper;
import hec.cwmsVue.timeSeriesGroup.TsCategoryWrapper;
import hec.cwmsVue.timeSeriesGroup.TsGroupWrapper;

import javafx.event.EventHandler;
import javafx.scene.control.TreeTableColumn;

/**
 * Takes an edited Attribute into its row, for assigned series; it must be a whole number; the column and the panel become modified.
 */
class TimeSeriesGroupAttributeEditCommit implements EventHandler<TreeTableColumn.CellEditEvent<Object, Object>>
{
	private final CwmsTimeSeriesGroupPanelFX _panel;
	private final FilterColumn _column;

	TimeSeriesGroupAttributeEditCommit(CwmsTimeSeriesGroupPanelFX panel, FilterColumn column)
	{
		_panel = panel;
		_column = column;
	}

	@Override
	public void handle(TreeTableColumn.CellEditEvent<Object, Object> event)
	{
		Object row = event.getRowValue().getValue();
		// A null value becomes "" and blanks are trimmed before parsing, so " 12 " parses as 12.
		String value = event.getNewValue() == null ? "" : event.getNewValue().toString().trim();
		if (!(row instanceof AssignedTimeSeriesWrapper))
		{
			// Only assigned series hold an attribute; edits on category or group rows are dropped
			// without marking anything.
			return;
		}
		// Empty text clears the attribute to null, "12" stores 12 and "-3" stores -3, while "1.5"
		// or "abc" throw before setAttribute is reached.
		try
		{
			((AssignedTimeSeriesWrapper) row).setAttribute(value.isEmpty() ? null : Integer.valueOf(value));
		}
		catch (NumberFormatException e)
		{
			// The refresh makes the cell redraw the value the row still holds instead of the
			// rejected text; nothing is marked modified.
			_panel._treeTableView.refresh();
			return;
		}
		_column.setModified(true);
		_panel.setModified(true);
	}
}
