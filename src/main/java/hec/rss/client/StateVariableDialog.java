/*
 * Edits the network's state variables as table rows and writes them back on OK or Apply. fillForm
 * takes the network's variable vector and builds _rowVariables in parallel with the rows; addRow
 * and deleteRow keep the two in step, so row i always pairs with entry i. saveForm checks the
 * names and gives each new row a fresh StateVariable. It then empties the network's vector and
 * refills it in row order.
 */
package hec.rss.client;

import hec.rss.model.RssSystem;
import hec.rss.model.StateVariable;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;

/**
 * The network's state variables: name, parameter and description. Add and Delete add and remove
 * rows; OK or Apply writes the rows into the network's variables (a new row makes a variable of
 * the next free index) and marks the network modified. Names must be given and differ.
 */
public class StateVariableDialog extends RmaJDialog implements ButtonCmdPanelListener
{
	private RssSystem _network;
	/**
	 * The vector fillForm got from the network; saveForm refills this same object.
	 */
	private Vector _variables = new Vector();
	/** The variable of each row, null for a row added since the form was filled. */
	private Vector _rowVariables = new Vector();
	private RmaJTable _table;
	private ButtonCmdPanel _cmdPanel = new ButtonCmdPanel(14);
	private JButton _addButton = new JButton("Add");
	private JButton _deleteButton = new JButton("Delete");

	public StateVariableDialog(Frame parent, boolean modal)
	{
		super(parent, "State Variables", modal);
		getContentPane().setLayout(new BorderLayout());
		_table = new RmaJTable(this, new String[] { "Name", "Parameter", "Description" });
		getContentPane().add(_table.getScrollPane(), BorderLayout.CENTER);
		_cmdPanel.addCmdPanelListener(this);
		JPanel south = new JPanel(new BorderLayout());
		JPanel rowButtons = new JPanel();
		rowButtons.add(_addButton);
		rowButtons.add(_deleteButton);
		_addButton.addActionListener(e -> addRow());
		_deleteButton.addActionListener(e -> deleteRow());
		south.add(rowButtons, BorderLayout.WEST);
		south.add(_cmdPanel, BorderLayout.EAST);
		getContentPane().add(south, BorderLayout.SOUTH);
		setSize(500, 300);
		setLocationRelativeTo(parent);
	}

	public void fillForm(RssSystem network)
	{
		_network = network;
		_variables = network.getStateVariableVector();
		_table.clearAll();
		// A copy, so adding and deleting rows does not touch the network's vector until a save.
		_rowVariables = new Vector(_variables);
		for (int i = 0; _variables != null && i < _variables.size(); i++)
		{
			StateVariable sv = (StateVariable)_variables.get(i);
			Vector row = new Vector();
			row.add(sv.getName());
			row.add(sv.getParamName());
			row.add(sv.getDescription());
			_table.appendRow(row);
		}
		setModified(false);
	}

	public void setEditable(boolean editable)
	{
		_table.setEditable(editable);
		_addButton.setEnabled(editable);
		_deleteButton.setEnabled(editable);
		_cmdPanel.setButtonEnable(ButtonCmdPanel.OK, editable);
		_cmdPanel.setButtonEnable(ButtonCmdPanel.APPLY, editable);
	}

	private void addRow()
	{
		_table.appendRow();
		_rowVariables.add(null);
		setModified(true);
	}

	private void deleteRow()
	{
		// Removes the same index from both the table and _rowVariables to keep them paired; with
		// no row selected nothing happens.
		int row = _table.getSelectedRow();
		if (row < 0)
			return;
		_table.deleteRow(row);
		_rowVariables.remove(row);
		setModified(true);
	}

	private static String text(Object value)
	{
		return value == null ? "" : value.toString().trim();
	}

	/**
	 * Writes the rows into the network's variables; false, with a message, when a name is
	 * missing or repeated.
	 */
	private boolean saveForm()
	{
		_table.commitEdit(true);
		Vector<String> names = new Vector<String>();
		for (int i = 0; i < _table.getRowCount(); i++)
		{
			String name = text(_table.getCell(i, 0));
			// Names are trimmed and compared exactly, so "Pool" and "pool" differ; a blank or
			// repeated name stops the save before anything is written.
			if (name.isEmpty() || names.contains(name))
			{
				JOptionPane.showMessageDialog(this, "Give each state variable a name of its own (row " + (i + 1) + ").",
						"State Variables", JOptionPane.WARNING_MESSAGE);
				return false;
			}
			names.add(name);
		}
		// The next index is one past the highest in the vector, which still holds the variables of
		// deleted rows: indices 0, 1 and 4 give 5, so two new rows get 5 and 6.
		int next = 0;
		for (Object o : _variables)
			next = Math.max(next, ((StateVariable)o).getIndex() + 1);
		Vector kept = new Vector();
		for (int i = 0; i < _table.getRowCount(); i++)
		{
			StateVariable sv = (StateVariable)_rowVariables.get(i);
			if (sv == null)
			{
				sv = new StateVariable();
				sv.setIndex(next++);
				sv.setSystem(_network);
				sv.updateTSProxyList();
				// Stored back so a second Apply updates this variable instead of making another.
				_rowVariables.set(i, sv);
			}
			sv.setName(text(_table.getCell(i, 0)));
			sv.setParamName(text(_table.getCell(i, 1)));
			sv.setDescription(text(_table.getCell(i, 2)));
			kept.add(sv);
		}
		// Variables whose rows were deleted drop out here.
		_variables.clear();
		_variables.addAll(kept);
		_network.setModified(true);
		setModified(false);
		return true;
	}

	public void buttonCmdActionPerformed(ActionEvent e)
	{
		switch (e.getID())
		{
			case ButtonCmdPanel.OK:
				// OK closes only after a good save; Apply keeps the dialog open either way, and
				// Cancel closes without writing the rows.
				if (saveForm())
					setVisible(false);
				break;
			case ButtonCmdPanel.APPLY:
				saveForm();
				break;
			case ButtonCmdPanel.CANCEL:
				setVisible(false);
				break;
		}
	}
}
