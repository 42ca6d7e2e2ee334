/*
 * Gives each alias column cells that edit their value as plain text.
 */
package hec.cwmsVue;

import javafx.scene.control.TreeTableCell;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.cell.TextFieldTreeTableCell;
import javafx.util.Callback;
import javafx.util.converter.DefaultStringConverter;

/**
 * The cells of an alias column: text that can be edited.
 */
class LocationAliasCellFactory implements Callback<TreeTableColumn<Object, Object>, TreeTableCell<Object, Object>>
{
	private final CwmsLocationPanelFX _panel;

	LocationAliasCellFactory(CwmsLocationPanelFX panel)
	{
		_panel = panel;
	}

	@Override
	@SuppressWarnings({"unchecked", "rawtypes"})
	public TreeTableCell<Object, Object> call(TreeTableColumn<Object, Object> column)
	{
		// A TextFieldTreeTableCell of String is cast through the raw type to fit the column's
		// Object type; DefaultStringConverter passes text through unchanged, so the committed
		// value is the typed String.
		return (TreeTableCell) new TextFieldTreeTableCell<Object, String>(new DefaultStringConverter());
	}
}
