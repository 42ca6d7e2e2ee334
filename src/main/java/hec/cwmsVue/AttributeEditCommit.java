/*
 * Commits an edited Attribute cell. Only assigned-location rows take it, parsed as a Double, and
 * then the column and the panel title are marked modified.
 */
package hec.cwmsVue;

import hec.cwmsVue.locationGroup.AssignedLocationWrapper;
import hec.cwmsVue.locationGroup.LocationCategoryWrapper;
import hec.cwmsVue.locationGroup.LocationGroupWrapper;
import hec.data.location.LocationGroup;
import hec.data.location.LocationTemplate;

import javafx.event.EventHandler;
import javafx.scene.control.TreeTableColumn;

/**
 * Takes an edited Attribute into its row, for assigned locations; it must be a number; the column and the panel become modified.
 */
class AttributeEditCommit implements EventHandler<TreeTableColumn.CellEditEvent<Object, Object>>
{
	private final CwmsLocationGroupPanelFX _panel;
	private final FilterColumn _column;

	AttributeEditCommit(CwmsLocationGroupPanelFX panel, FilterColumn column)
	{
		_panel = panel;
		_column = column;
	}

	@Override
	public void handle(TreeTableColumn.CellEditEvent<Object, Object> event)
	{
		Object row = event.getRowValue().getValue();
		String value = event.getNewValue() == null ? "" : event.getNewValue().toString().trim();
		if (!(row instanceof AssignedLocationWrapper))
		{
			// Category and group rows keep their value, and nothing is marked modified.
			return;
		}
		// Empty text stores null, and " 2.5 " is trimmed and stored as 2.5; text such as "abc"
		// throws before anything is set.
		try
		{
			((AssignedLocationWrapper) row).setAttribute(value.isEmpty() ? null : Double.valueOf(value));
		}
		catch (NumberFormatException e)
		{
			// The refresh redraws the cell from the row's unchanged value, which drops the
			// rejected text, and nothing is marked modified.
			_panel._treeTableView.refresh();
			return;
		}
		_column.setModified(true);
		_panel.updateTitleModified(true);
	}
}
