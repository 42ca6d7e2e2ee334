/*
 * Looks up the alias shown in a cell through the panel's _catMap, which maps category id to group
 * id to location id to alias.
 */
package hec.cwmsVue;

import java.util.Map;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TreeTableColumn;
import javafx.util.Callback;

/**
 * The value of an alias column: the alias the location of the row has in the column's location
 * group.
 */
class LocationAliasValueFactory implements Callback<TreeTableColumn.CellDataFeatures<Object, Object>, ObservableValue<Object>>
{
	private final CwmsLocationPanelFX _panel;
	private final String _categoryId;
	private final String _groupId;

	LocationAliasValueFactory(CwmsLocationPanelFX panel, String categoryId, String groupId)
	{
		_panel = panel;
		_categoryId = categoryId;
		_groupId = groupId;
	}

	@Override
	public ObservableValue<Object> call(TreeTableColumn.CellDataFeatures<Object, Object> cellData)
	{
		Object value = cellData.getValue().getValue();
		// Rows holding anything other than a Location get an empty value.
		if (!(value instanceof CwmsLocationPanelFX.Location))
		{
			return new ReadOnlyObjectWrapper<>(null);
		}
		Map<String, Map<String, String>> groups = _panel._catMap.get(_categoryId);
		// A missing category or group gives null instead of failing, and a location with no alias
		// in the group also shows an empty cell, since aliases.get then returns null.
		Map<String, String> aliases = groups == null ? null : groups.get(_groupId);
		String id = ((CwmsLocationPanelFX.Location) value).getId();
		return new ReadOnlyObjectWrapper<>(aliases == null ? null : aliases.get(id));
	}
}
