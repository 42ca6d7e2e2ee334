/*
 * fillForm loads the flows plus five blank rows into a one-column table. On OK, every row is read
 * back into a TreeSet, so getTableValues returns the distinct flows in ascending order. Callers
 * check isOk after the dialog hides.
 */
package hec.rss.client;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JDialog;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaJTable;

/**
 * Edits the flows that head the columns of an efficiency hill curve; OK gives them sorted,
 * without blanks or repeats.
 */
public class HillCurveFlowsDialog extends JDialog implements ButtonCmdPanelListener
{
	private RmaJTable _table;
	private boolean _ok;
	/**
	 * Empty until OK is first pressed, so a dialog that was only ever cancelled returns a
	 * zero-length array.
	 */
	private double[] _values = new double[0];

	public HillCurveFlowsDialog(ReservoirJFrame parent, boolean modal)
	{
		super(parent, "Hill Curve Flows", modal);
		getContentPane().setLayout(new BorderLayout());
		_table = new RmaJTable(this, new String[] { "Flow" });
		_table.setDoubleCellEditor(0);
		getContentPane().add(_table.getScrollPane(), BorderLayout.CENTER);
		ButtonCmdPanel cmd = new ButtonCmdPanel(12);
		cmd.addCmdPanelListener(this);
		getContentPane().add(cmd, BorderLayout.SOUTH);
		setLocationRelativeTo(parent);
	}

	/**
	 * Shows the flows, with blank rows added for new ones.
	 */
	public void fillForm(double[] flows, int selectedIndex, boolean readOnly, double minFlow, double maxFlow)
	{
		// The table is cleared first, so repeated fills don't stack rows.
		_table.deleteCells();
		for (double flow : flows)
		{
			Vector row = new Vector();
			row.add(flow);
			_table.appendRow(row);
		}
		// Five spare rows give room to type new flows.
		_table.appendRows(5);
		_table.setColumnEnabled(!readOnly, 0);
	}

	public boolean isOk()
	{
		return _ok;
	}

	public double[] getTableValues()
	{
		return _values;
	}

	public void buttonCmdActionPerformed(ActionEvent e)
	{
		// Any button other than OK sets _ok false and leaves the previous values untouched.
		_ok = e.getID() == ButtonCmdPanel.OK;
		if (_ok)
		{
			// Commits a cell still being edited, so its typed text is read below.
			_table.commitEdit(true);
			// The TreeSet sorts and drops repeats: rows 300, blank, 100, 300 give [100.0, 300.0].
			TreeSet<Double> flows = new TreeSet<Double>();
			for (int row = 0; row < _table.getRowCount(); row++)
			{
				Object cell = _table.getCell(row, 0);
				try
				{
					// Blank cells are skipped before parsing, and trimming lets " 250 " parse as
					// 250.0.
					if (cell != null && cell.toString().trim().length() > 0)
						flows.add(Double.valueOf(cell.toString().trim()));
				}
				catch (NumberFormatException ex)
				{
					// not a number: skipped
				}
			}
			_values = new double[flows.size()];
			int i = 0;
			for (double f : flows)
				_values[i++] = f;
		}
		// The dialog is hidden on every button, which returns control to a modal caller.
		setVisible(false);
	}
}
