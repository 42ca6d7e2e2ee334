/*
 * Gives every location-table column cells that show the item's toString, or no text for empty rows
 * and null values.
 */
package hec.cwmsVue;

import javafx.scene.control.TreeTableCell;
import javafx.scene.control.TreeTableColumn;
import javafx.util.Callback;

/**
 * The cells of the location table: each shows its value as text.
 */
@SuppressWarnings({"rawtypes"})
class LocationListCellFactory implements Callback<TreeTableColumn, TreeTableCell>
{
	private final CwmsLocationPanel _panel;

	LocationListCellFactory(CwmsLocationPanel panel)
	{
		_panel = panel;
	}

	@Override
	public TreeTableCell call(TreeTableColumn column)
	{
		return new TreeTableCell()
		{
			@Override
			protected void updateItem(Object item, boolean empty)
			{
				// Cells are reused, so an empty or null item must clear the text an earlier row
				// left; super.updateItem has to run first.
				super.updateItem(item, empty);
				setText(empty || item == null ? null : item.toString());
			}
		};
	}
}
