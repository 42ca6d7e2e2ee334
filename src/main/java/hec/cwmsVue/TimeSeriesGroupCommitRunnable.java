package hec.cwmsVue;

import javafx.scene.Node;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.TextFieldTreeTableCell;

/**
 * Ends the cell edit in progress in the Time Series Groups table, so its value is committed.
 */
class TimeSeriesGroupCommitRunnable implements Runnable
{
	private final CwmsTimeSeriesGroupPanelFX _panel;

	TimeSeriesGroupCommitRunnable(CwmsTimeSeriesGroupPanelFX panel)
	{
		_panel = panel;
	}

	@Override
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void run()
	{
		if (_panel._treeTableView != null && _panel._treeTableView.getEditingCell() != null)
		{
			// The editing cell commits the text typed in its field, as Enter does, so the column's
			// commit handler runs; ending the edit through the table alone would cancel it.
			for (Node node : _panel._treeTableView.lookupAll(".tree-table-cell"))
			{
				if (node instanceof TextFieldTreeTableCell && ((TextFieldTreeTableCell) node).isEditing())
				{
					TextFieldTreeTableCell cell = (TextFieldTreeTableCell) node;
					cell.commitEdit(cell.getConverter().fromString(((TextField) cell.getGraphic()).getText()));
					return;
				}
			}
			_panel._treeTableView.edit(-1, null);
		}
	}
}
