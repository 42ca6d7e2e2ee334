/*
 * Gives read-only location columns cells that show the value's toString and have no editor.
 */
package hec.cwmsVue;

import javafx.scene.control.TreeTableCell;
import javafx.scene.control.TreeTableColumn;
import javafx.util.Callback;

/**
 * The cells of a location column that cannot be edited: the value as text.
 */
class LocationReadOnlyCellFactory implements Callback<TreeTableColumn<Object, Object>, TreeTableCell<Object, Object>>
{
	private final CwmsLocationPanelFX _panel;

	LocationReadOnlyCellFactory(CwmsLocationPanelFX panel)
	{
		_panel = panel;
	}

	@Override
	public TreeTableCell<Object, Object> call(TreeTableColumn<Object, Object> column)
	{
		return new TreeTableCell<Object, Object>()
		{
			@Override
			protected void updateItem(Object item, boolean empty)
			{
				super.updateItem(item, empty);
				// Empty rows and null values clear the text, since a reused cell would otherwise
				// keep the text of an earlier row.
				setText(empty || item == null ? null : item.toString());
			}
		};
	}
}
