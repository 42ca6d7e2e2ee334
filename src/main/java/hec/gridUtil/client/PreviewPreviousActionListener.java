/*
 * Moves the grid list's selection one row up and redraws the preview map.
 */
package hec.gridUtil.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

/**
 * Previous selects the previous row of the grid list and shows its grid.
 */
class PreviewPreviousActionListener implements ActionListener
{
	private final DSSGridListJDialog$GridPreviewDialog _dialog;

	PreviewPreviousActionListener(DSSGridListJDialog$GridPreviewDialog dialog)
	{
		_dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		JTable table = DSSGridListJDialog.getTable(_dialog.this$0);
		int row = table.getSelectedRow() - 1;
		// From row 0 the target is -1, and with no selection it is -2; both fail this check, so
		// the selection is left alone.
		if (row >= 0 && row < table.getRowCount())
		{
			table.setRowSelectionInterval(row, row);
			// Scrolls the table so the newly selected row is in view.
			table.scrollRectToVisible(table.getCellRect(row, 0, true));
		}
		// The map is redrawn in every case, even when the selection did not move.
		_dialog.updateMap();
	}
}
