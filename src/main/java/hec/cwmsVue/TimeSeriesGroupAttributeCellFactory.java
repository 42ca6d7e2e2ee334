/*
 * For each cell of its column, creates an editable TextFieldTreeTableCell with a
 * DefaultStringConverter, so the value is shown and typed as plain text.
 */
package hec.cwmsVue;

import javafx.scene.control.TreeTableCell;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.cell.TextFieldTreeTableCell;
import javafx.util.Callback;
import javafx.util.converter.DefaultStringConverter;

/**
 * The cells of the Attribute column of the Time Series Groups table, edited as text.
 */
class TimeSeriesGroupAttributeCellFactory implements Callback<TreeTableColumn<Object, Object>, TreeTableCell<Object, Object>>
{
	private final CwmsTimeSeriesGroupPanelFX _panel;

	TimeSeriesGroupAttributeCellFactory(CwmsTimeSeriesGroupPanelFX panel)
	{
		_panel = panel;
	}

	@Override
	@SuppressWarnings({"unchecked", "rawtypes"})
	public TreeTableCell<Object, Object> call(TreeTableColumn<Object, Object> column)
	{
		// The cell is typed for String while the column holds Object values. The raw cast on
		// return bridges the two generic types, which is why unchecked and rawtypes warnings are
		// suppressed.
		TextFieldTreeTableCell<Object, String> cell = new TextFieldTreeTableCell<>(new DefaultStringConverter());
		cell.setEditable(true);
		return (TreeTableCell) cell;
	}
}
