/*
 * Writes an edited description into the category, group or assigned-series wrapper behind the
 * edited row. It then marks the column and the panel as modified.
 */
package hec.cwmsVue;

import hec.cwmsVue.timeSeriesGroup.AssignedTimeSeriesWrapper;
import hec.cwmsVue.timeSeriesGroup.TsCategoryWrapper;
import hec.cwmsVue.timeSeriesGroup.TsGroupWrapper;

import javafx.event.EventHandler;
import javafx.scene.control.TreeTableColumn;

/**
 * Takes an edited Description into its row, for categories, groups and assigned series; the column and the panel become modified.
 */
class TimeSeriesGroupDescriptionEditCommit implements EventHandler<TreeTableColumn.CellEditEvent<Object, Object>>
{
	private final CwmsTimeSeriesGroupPanelFX _panel;
	private final FilterColumn _column;

	TimeSeriesGroupDescriptionEditCommit(CwmsTimeSeriesGroupPanelFX panel, FilterColumn column)
	{
		_panel = panel;
		_column = column;
	}

	@Override
	public void handle(TreeTableColumn.CellEditEvent<Object, Object> event)
	{
		Object row = event.getRowValue().getValue();
		// A null value becomes "" and blanks are trimmed, so clearing the cell stores an empty
		// description rather than null.
		String value = event.getNewValue() == null ? "" : event.getNewValue().toString().trim();
		// Each wrapper type has its own setDescription, so the row is cast to its exact type
		// before the store.
		if (row instanceof TsCategoryWrapper)
		{
			((TsCategoryWrapper) row).setDescription(value);
		}
		else if (row instanceof TsGroupWrapper)
		{
			((TsGroupWrapper) row).setDescription(value);
		}
		else if (row instanceof AssignedTimeSeriesWrapper)
		{
			((AssignedTimeSeriesWrapper) row).setDescription(value);
		}
		else
		{
			// Any other row type leaves the tree and both modified marks unchanged.
			return;
		}
		_column.setModified(true);
		_panel.setModified(true);
	}
}
