/*
 * Picks a cell's value out of a List row at the index its column's header text has in the panel's
 * _cols.
 */
package hec.cwmsVue;

import java.util.Arrays;
import java.util.List;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TreeTableColumn;
import javafx.util.Callback;

/**
 * The value of a location-table cell: the entry of the row at the index of the column's name.
 */
@SuppressWarnings({"rawtypes","unchecked"})
class LocationListValueFactory implements Callback<TreeTableColumn.CellDataFeatures, ObservableValue>
{
	private final CwmsLocationPanel _panel;

	LocationListValueFactory(CwmsLocationPanel panel)
	{
		_panel = panel;
	}

	@Override
	public ObservableValue call(TreeTableColumn.CellDataFeatures features)
	{
		Object value = features.getValue().getValue();
		int index = Arrays.asList(_panel._cols).indexOf(features.getTreeTableColumn().getText());
		// A non-List row, an unknown header or a short row gives an empty value; with _cols {A, B,
		// C}, column B reads entry 1, so a one-entry row shows nothing there.
		if (!(value instanceof List) || index < 0 || index >= ((List)value).size())
		{
			return new ReadOnlyObjectWrapper(null);
		}
		return new ReadOnlyObjectWrapper(((List)value).get(index));
	}
}
