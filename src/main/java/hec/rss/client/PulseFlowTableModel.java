/*
 * Table model that can lock single cells on top of the per-column editable flags, and marks the
 * dialog modified on every value set.
 */
package hec.rss.client;

import java.util.HashSet;
import java.util.Set;

import rma.swing.table.RmaTableModel;

/**
 * Rows of the pulse routing options table. A pulse flow cell is editable only while its row
 * does not use the default, so ticking "Use Default" (column 2) locks the flow (column 3).
 */
class PulseFlowTableModel extends RmaTableModel
{
	private static final int USE_DEFAULT_COL = 2;
	private static final int FLOW_COL = 3;

	private PulseRoutingOptionsDialog _dlg;
	/**
	 * Locked cells are stored as "row,column" strings, so row 4, column 3 is "4,3".
	 */
	private Set<String> _disabledCells = new HashSet<String>();

	PulseFlowTableModel(PulseRoutingOptionsDialog dlg, String[] headings, boolean[] editable)
	{
		super(headings, 0, editable, null);
		_dlg = dlg;
	}

	void setCellEnabled(boolean enabled, int row, int column)
	{
		if (enabled)
			_disabledCells.remove(row + "," + column);
		else
			_disabledCells.add(row + "," + column);
	}

	public boolean isCellEditable(int row, int column)
	{
		return !_disabledCells.contains(row + "," + column) && super.isCellEditable(row, column);
	}

	public void setValueAt(Object value, int row, int column)
	{
		super.setValueAt(value, row, column);
		if (column == USE_DEFAULT_COL && value instanceof Boolean)
		{
			// Setting Use Default to true in row 4 locks "4,3", and setting it to false unlocks
			// that cell.
			setCellEnabled(!((Boolean)value).booleanValue(), row, FLOW_COL);
			// Tells the table the flow cell changed, so its new editable state is shown.
			fireTableCellUpdated(row, FLOW_COL);
		}
		// Every setValueAt call, whatever its source, marks the dialog modified.
		_dlg.setModified(true);
	}
}
