/*
 * Writes into the global panel's sorter model at the row indices captured when the dialog opened.
 * Column 2 gets the datum type's text when a type is chosen, column 4 always gets the local datum
 * name, and the table is then repainted. A null type leaves each row's existing type text in
 * place.
 */
package hec.rss.client.datum;

import hec.rss.model.VerticalDatumType;

import java.awt.event.ActionEvent;

import javax.swing.JDialog;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

/**
 * OK of the "Set Datum" dialog writes its datum type and local name into every selected row;
 * both buttons close the dialog.
 */
class DatumApplyListener implements ButtonCmdPanelListener
{
	private VerticalDatumGlobalPanel _panel;
	private JDialog _dialog;
	private VerticalDatumGroupPanel _groupPanel;
	private int[] _rows;

	DatumApplyListener(VerticalDatumGlobalPanel panel, JDialog dialog, VerticalDatumGroupPanel groupPanel, int[] rows)
	{
		_panel = panel;
		_dialog = dialog;
		_groupPanel = groupPanel;
		_rows = rows;
	}

	public void buttonCmdActionPerformed(ActionEvent e)
	{
		if (e.getID() == ButtonCmdPanel.OK)
		{
			VerticalDatumType type = _groupPanel.getType();
			for (int row : _rows)
			{
				if (type != null)
				{
					_panel.mSorterTableModel.setValueAt(type.toString(), row, 2);
				}
				_panel.mSorterTableModel.setValueAt(_groupPanel.getLocalDatumName(), row, 4);
			}
			_panel.mTable.repaint();
		}
		_dialog.dispose();
	}
}
