/*
 * Supplies the value of each Description cell by asking the row for its "Description" value.
 */
package hec.cwmsVue;

import hec.cwmsVue.locationGroup.AssignedLocationWrapper;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TreeTableColumn;
import javafx.util.Callback;

/**
 * The value of the Description column of a category, group or assigned location row.
 */
class DescriptionValueFactory implements Callback<TreeTableColumn.CellDataFeatures<Object, Object>, ObservableValue<Object>>
{
	private final CwmsLocationGroupPanelFX _panel;

	DescriptionValueFactory(CwmsLocationGroupPanelFX panel)
	{
		_panel = panel;
	}

	@Override
	public ObservableValue<Object> call(TreeTableColumn.CellDataFeatures<Object, Object> cellData)
	{
		Object row = cellData.getValue().getValue();
		String value = null;
		// If a row were both an IFilter and an AssignedLocationWrapper, this branch would win.
		if (row instanceof IFilter)
		{
			value = ((IFilter) row).getValue("Description");
		}
		else if (row instanceof AssignedLocationWrapper)
		{
			value = ((AssignedLocationWrapper) row).getValue("Description");
		}
		// Rows of neither kind keep null, and the cell shows nothing.
		return new ReadOnlyObjectWrapper<>(value);
	}
}
