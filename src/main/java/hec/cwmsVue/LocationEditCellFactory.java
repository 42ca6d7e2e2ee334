/*
 * Makes text-field cells for editable location columns with a converter that shows null as an
 * empty field and returns typed text as a String.
 */
package hec.cwmsVue;

import javafx.scene.control.TreeTableCell;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.cell.TextFieldTreeTableCell;
import javafx.util.Callback;
import javafx.util.StringConverter;

/**
 * The cells of an editable location column: text that can be edited. A column of numbers
 * (Elevation) shows its values as text and takes the edited text back.
 */
class LocationEditCellFactory implements Callback<TreeTableColumn<Object, Object>, TreeTableCell<Object, Object>>
{
	private final CwmsLocationPanelFX _panel;
	private final int _index;

	LocationEditCellFactory(CwmsLocationPanelFX panel, int index)
	{
		_panel = panel;
		_index = index;
	}

	@Override
	public TreeTableCell<Object, Object> call(TreeTableColumn<Object, Object> column)
	{
		return new TextFieldTreeTableCell<Object, Object>(new StringConverter<Object>()
		{
			@Override
			public String toString(Object value)
			{
				return value == null ? "" : value.toString();
			}

			@Override
			public Object fromString(String text)
			{
				// The typed text is passed on unparsed, so a numeric column gets a String in its
				// commit event; typing 12.5, for example, hands the String "12.5" to
				// LocationEditCommit.
				return text;
			}
		});
	}
}
