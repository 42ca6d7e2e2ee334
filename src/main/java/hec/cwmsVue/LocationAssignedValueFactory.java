/*
 * Supplies the Assigned column with each location's own selectedProperty, so the check box and the
 * location share one value.
 */
package hec.cwmsVue;

import javafx.beans.value.ObservableValue;
import javafx.scene.control.TreeTableColumn;
import javafx.util.Callback;

/**
 * The value of the "Assigned" column: whether the location of the row is checked.
 */
class LocationAssignedValueFactory implements Callback<TreeTableColumn.CellDataFeatures<Object, Boolean>, ObservableValue<Boolean>>
{
	private final CwmsLocationPanelFX _panel;

	LocationAssignedValueFactory(CwmsLocationPanelFX panel)
	{
		_panel = panel;
	}

	@Override
	public ObservableValue<Boolean> call(TreeTableColumn.CellDataFeatures<Object, Boolean> cellData)
	{
		Object value = cellData.getValue().getValue();
		// Any other row gets null, which leaves its cell without a value.
		return value instanceof CwmsLocationPanelFX.Location ? ((CwmsLocationPanelFX.Location) value).selectedProperty() : null;
	}
}
