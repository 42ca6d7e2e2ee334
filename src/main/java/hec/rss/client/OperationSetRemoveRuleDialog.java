/*
 * A modal dialog with one row per pair of operation set and reservoir, every row checked at first.
 * fill loads the pairs. Any button press rebuilds the result map and hides the dialog, so
 * getRemoveOpsetList is read after it closes.
 */
package hec.rss.client;

import hec.rss.model.ReservoirElement;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaJTable;

/**
 * Asks from which operation sets of which reservoirs the hydropower system rule is removed: a
 * row per set and reservoir with a check box. OK gives the checked rows; Cancel gives none.
 */
class OperationSetRemoveRuleDialog extends JDialog implements ButtonCmdPanelListener
{
	private RmaJTable _table;
	/**
	 * Result keyed by reservoir, each value holding the names of its checked operation sets. It
	 * stays empty unless OK is pressed.
	 */
	private Map<ReservoirElement, List<String>> _removeOpsetList = new HashMap<ReservoirElement, List<String>>();

	OperationSetRemoveRuleDialog(OperatingReservoirEditor parent)
	{
		super(parent, "Remove Rule from Operation Sets", true);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JLabel("Check the operation sets the rule is removed from:"), BorderLayout.NORTH);
		_table = new RmaJTable(this, new String[] { "Operation Set", "Reservoir", "Remove" });
		// Only the Remove column can be changed.
		_table.setColumnEnabled(false, 0);
		_table.setColumnEnabled(false, 1);
		_table.setCheckBoxCellEditor(2);
		getContentPane().add(_table.getScrollPane(), BorderLayout.CENTER);
		ButtonCmdPanel cmd = new ButtonCmdPanel(12);
		cmd.addCmdPanelListener(this);
		getContentPane().add(cmd, BorderLayout.SOUTH);
		setSize(450, 300);
		setLocationRelativeTo(parent);
	}

	void fill(Map<String, List<ReservoirElement>> opsetToReservoirs)
	{
		// Clears earlier rows so a second fill does not append to the first.
		_table.deleteCells();
		for (Map.Entry<String, List<ReservoirElement>> entry : opsetToReservoirs.entrySet())
		{
			for (ReservoirElement res : entry.getValue())
			{
				Vector row = new Vector();
				row.add(entry.getKey());
				row.add(res);
				// Rows start checked, so pressing OK without changes removes the rule from every
				// listed set.
				row.add(Boolean.TRUE);
				_table.appendRow(row);
			}
		}
	}

	Map<ReservoirElement, List<String>> getRemoveOpsetList()
	{
		return _removeOpsetList;
	}

	public void buttonCmdActionPerformed(ActionEvent e)
	{
		// A new map is made on every button press, so Cancel gives an empty result rather than an
		// earlier one.
		_removeOpsetList = new HashMap<ReservoirElement, List<String>>();
		if (e.getID() == ButtonCmdPanel.OK)
		{
			// Commits a check box still being edited so its last state is read.
			_table.commitEdit(true);
			for (int row = 0; row < _table.getRowCount(); row++)
			{
				if (Boolean.TRUE.equals(_table.getCell(row, 2)))
				{
					ReservoirElement res = (ReservoirElement)_table.getCell(row, 1);
					// Groups by reservoir in row order. For example, rows (A, R1, checked), (B,
					// R1, checked) and (A, R2, unchecked) give {R1: [A, B]}.
					_removeOpsetList.computeIfAbsent(res, k -> new ArrayList<String>()).add((String)_table.getCell(row, 0));
				}
			}
		}
		setVisible(false);
	}
}
