/*
 * A one-column table dialog. Values are loaded by fillForm and, after OK, read back through isOk
 * and getTableValues. Entries are shown trimmed, blank ones become empty cells, and three extra
 * empty rows leave room for new values. On OK the pending edit is committed and every non-blank
 * cell is collected in row order; Cancel leaves the values from the last OK.
 */
package hec.rss.client;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;

/**
 * Edits the column values (the second variable) of a two-variable rating table.
 */
public class TwoVariableColumnValuesDialog extends JDialog implements ButtonCmdPanelListener
{
	private RmaJTable _table;
	private boolean _ok;
	/**
	 * Holds an empty array until the first OK, so getTableValues never returns null.
	 */
	private String[] _values = new String[0];

	public TwoVariableColumnValuesDialog(RmaJDialog parent, boolean modal, String displayName)
	{
		super(parent, "Column Values", modal);
		getContentPane().setLayout(new BorderLayout());
		_table = new RmaJTable(this, new String[] { displayName });
		_table.setDoubleCellEditor(0);
		getContentPane().add(_table.getScrollPane(), BorderLayout.CENTER);
		ButtonCmdPanel cmd = new ButtonCmdPanel(12);
		cmd.addCmdPanelListener(this);
		getContentPane().add(cmd, BorderLayout.SOUTH);
		setLocationRelativeTo(parent);
	}

	/**
	 * Shows the values, with blank rows added for new ones; the unit system, default value and
	 * parameter are those of the column variable.
	 */
	public void fillForm(String[] values, int unitSystem, double defaultValue, int paramId)
	{
		_table.deleteCells();
		for (String value : values)
		{
			Vector row = new Vector();
			row.add(value == null || value.trim().length() == 0 ? null : value.trim());
			_table.appendRow(row);
		}
		_table.appendRows(3);
	}

	public boolean isOk()
	{
		return _ok;
	}

	public String[] getTableValues()
	{
		return _values;
	}

	public void buttonCmdActionPerformed(ActionEvent e)
	{
		_ok = e.getID() == ButtonCmdPanel.OK;
		if (_ok)
		{
			// Committing first puts a value that is still being typed into the table before the
			// cells are read.
			_table.commitEdit(true);
			List<String> values = new ArrayList<String>();
			for (int row = 0; row < _table.getRowCount(); row++)
			{
				Object cell = _table.getCell(row, 0);
				// Blank rows, including the padding rows, are dropped; for example, cells "5", "",
				// " 7 " give {"5", "7"}.
				if (cell != null && cell.toString().trim().length() > 0)
					values.add(cell.toString().trim());
			}
			_values = values.toArray(new String[0]);
		}
		setVisible(false);
	}
}
