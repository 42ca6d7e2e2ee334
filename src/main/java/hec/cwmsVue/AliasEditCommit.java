/*
 * Runs when an Alias cell edit is committed. It writes the trimmed text into the row's wrapper,
 * then marks the column and the panel title as modified.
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
 * Takes an edited Alias into its row, for groups and assigned locations; the column and the panel become modified.
 */
class AliasEditCommit implements EventHandler<TreeTableColumn.CellEditEvent<Object, Object>>
{
	private final CwmsLocationGroupPanelFX _panel;
	private final FilterColumn _column;

	AliasEditCommit(CwmsLocationGroupPanelFX panel, FilterColumn column)
	{
		_panel = panel;
		_column = column;
	}

	@Override
	public void handle(TreeTableColumn.CellEditEvent<Object, Object> event)
	{
		Object row = event.getRowValue().getValue();
		// A null new value becomes the empty string, so clearing the cell stores "" rather than
		// null; "  A1 " is stored as "A1".
		String value = event.getNewValue() == null ? "" : event.getNewValue().toString().trim();
		if (row instanceof LocationGroupWrapper)
		{
			((LocationGroupWrapper) row).setSharedAlias(value);
		}
		else if (row instanceof AssignedLocationWrapper)
		{
			((AssignedLocationWrapper) row).setAliasId(value);
		}
		else
		{
			// Category rows and any other rows have no alias to set, so nothing is marked modified
			// for them.
			return;
		}
		_column.setModified(true);
		_panel.updateTitleModified(true);
	}
}
