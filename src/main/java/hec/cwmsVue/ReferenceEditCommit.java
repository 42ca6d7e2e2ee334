/*
 * Commits a Reference Location edit. Group rows get a location template under the group's own
 * office id, plus a flag for whether the id is known; assigned-location rows get the plain id.
 * After a change to either kind of row, the column and the panel title are marked modified.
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
 * Takes an edited Reference Location into its row, for groups and assigned locations; the reference of a group must be a known location; the column and the panel become modified.
 */
class ReferenceEditCommit implements EventHandler<TreeTableColumn.CellEditEvent<Object, Object>>
{
	private final CwmsLocationGroupPanelFX _panel;
	private final FilterColumn _column;

	ReferenceEditCommit(CwmsLocationGroupPanelFX panel, FilterColumn column)
	{
		_panel = panel;
		_column = column;
	}

	@Override
	public void handle(TreeTableColumn.CellEditEvent<Object, Object> event)
	{
		Object row = event.getRowValue().getValue();
		// A null edit becomes "", and the text is trimmed, so " DAM1 " is stored as "DAM1", and
		// blank input clears the reference.
		String value = event.getNewValue() == null ? "" : event.getNewValue().toString().trim();
		if (row instanceof LocationGroupWrapper)
		{
			LocationGroup group = ((LocationGroupWrapper) row).getLocationGroup();
			// The reference counts as valid when it is cleared, when no location map is loaded, or
			// when the map has the id; an unknown id is still stored, just flagged invalid.
			boolean valid = value.isEmpty() || _panel._locationMap == null || _panel._locationMap.containsKey(value);
			((LocationGroupWrapper) row).setSharedLocRef(value.isEmpty() ? null : new LocationTemplate(group.getDbOfficeId(), value), valid);
		}
		else if (row instanceof AssignedLocationWrapper)
		{
			((AssignedLocationWrapper) row).setRefLocationId(value.isEmpty() ? null : value);
		}
		else
		{
			// Other rows, such as categories, are not changed, and nothing is marked modified.
			return;
		}
		_column.setModified(true);
		_panel.updateTitleModified(true);
	}
}
