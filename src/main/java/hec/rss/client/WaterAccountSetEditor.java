/*
 * Keeps two parallel structures: the table rows, and _rowSets, whose entry at the same index is
 * the WaterAccountSet shown in that row. Add and Delete change both together so their indices stay
 * aligned. fillForm rebuilds both from the caller's vector, and saveForm later rewrites that same
 * vector in place. OK saves and hides only after a good save; Apply saves and stays open; Cancel
 * hides without saving.
 */
package hec.rss.client;

import hec.rss.model.RssSystem;
import hec.rss.model.WaterAccountSet;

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
 * The network's water account sets: their names and descriptions. Add and Delete add and remove
 * sets; OK or Apply writes the rows into the network's list of sets and marks the network
 * modified. Names must be given and differ.
 */
public class WaterAccountSetEditor extends RmaJDialog implements ButtonCmdPanelListener
{
	private RssSystem _network;
	/**
	 * Holds the caller's vector itself, not a copy, so saving changes the list the caller passed
	 * in.
	 */
	private Vector _sets = new Vector();
	/** The set of each row, null for a row added since the form was filled. */
	private Vector _rowSets = new Vector();
	private RmaJTable _table;
	private ButtonCmdPanel _cmdPanel = new ButtonCmdPanel(14);
	private JButton _addButton = new JButton("Add");
	private JButton _deleteButton = new JButton("Delete");

	public WaterAccountSetEditor(Frame parent, boolean modal, RssSystem network)
	{
		super(parent, "Water Account Sets", modal);
		_network = network;
		getContentPane().setLayout(new BorderLayout());
		_table = new RmaJTable(this, new String[] { "Name", "Description" });
		getContentPane().add(_table.getScrollPane(), BorderLayout.CENTER);
		_cmdPanel.addCmdPanelListener(this);
		JPanel south = new JPanel(new BorderLayout());
		JPanel rowButtons = new JPanel();
		rowButtons.add(_addButton);
		rowButtons.add(_deleteButton);
		_addButton.addActionListener(e -> {
			_table.appendRow();
			_rowSets.add(null);
		});
		_deleteButton.addActionListener(e -> {
			int row = _table.getSelectedRow();
			if (row >= 0)
			{
				_table.deleteRow(row);
				// Vector.remove(int) removes by position, which keeps _rowSets aligned with the
				// table rows.
				_rowSets.remove(row);
			}
		});
		south.add(rowButtons, BorderLayout.WEST);
		south.add(_cmdPanel, BorderLayout.EAST);
		getContentPane().add(south, BorderLayout.SOUTH);
		setSize(450, 300);
		setLocationRelativeTo(parent);
	}

	/**
	 * Shows the sets and selects the given one, if any.
	 */
	public void fillForm(Vector sets, WaterAccountSet selected)
	{
		_sets = sets == null ? new Vector() : sets;
		// A copy, so deleting rows does not touch the caller's vector before a save.
		_rowSets = new Vector(_sets);
		_table.deleteCells();
		for (int i = 0; i < _sets.size(); i++)
		{
			WaterAccountSet set = (WaterAccountSet)_sets.get(i);
			Vector row = new Vector();
			row.add(set.getName());
			row.add(set.getDescription());
			_table.appendRow(row);
			// Matched by identity, so an equal but different set object is not selected.
			if (set == selected)
				_table.setRowSelectionInterval(i, i);
		}
	}

	public void setEditable(boolean editable)
	{
		_table.setEditable(editable);
		_addButton.setEnabled(editable);
		_deleteButton.setEnabled(editable);
		// With editing off, OK and Apply are disabled along with the table, so the dialog can only
		// be cancelled.
		_cmdPanel.setButtonEnable(ButtonCmdPanel.OK, editable);
		_cmdPanel.setButtonEnable(ButtonCmdPanel.APPLY, editable);
	}

	/**
	 * Writes the rows into the network's sets; false, with a message, when a name is missing or
	 * repeated.
	 */
	private boolean saveForm()
	{
		_table.commitEdit(true);
		Vector<String> names = new Vector<String>();
		// All names are checked before any set is changed, so a rejected save leaves every set as
		// it was.
		for (int i = 0; i < _table.getRowCount(); i++)
		{
			Object name = _table.getCell(i, 0);
			String text = name == null ? "" : name.toString().trim();
			// Names are trimmed before comparing, and the comparison is case sensitive: "Dry" and
			// " Dry " clash, but "Dry" and "dry" do not.
			if (text.isEmpty() || names.contains(text))
			{
				JOptionPane.showMessageDialog(this, "Give each water account set a name of its own (row " + (i + 1) + ").",
						"Water Account Sets", JOptionPane.WARNING_MESSAGE);
				return false;
			}
			names.add(text);
		}
		Vector kept = new Vector();
		for (int i = 0; i < _table.getRowCount(); i++)
		{
			WaterAccountSet set = (WaterAccountSet)_rowSets.get(i);
			if (set == null)
			{
				set = new WaterAccountSet();
				_rowSets.set(i, set);
			}
			Object description = _table.getCell(i, 1);
			set.setName(names.get(i));
			// A missing description is stored as an empty string rather than null.
			set.setDescription(description == null ? "" : description.toString());
			kept.add(set);
		}
		// Clearing and refilling the same vector drops the sets whose rows were deleted and keeps
		// the row order.
		_sets.clear();
		_sets.addAll(kept);
		if (_network != null)
			_network.setModified(true);
		setModified(false);
		return true;
	}

	public void buttonCmdActionPerformed(ActionEvent e)
	{
		switch (e.getID())
		{
			case ButtonCmdPanel.OK:
				if (saveForm())
					setVisible(false);
				break;
			case ButtonCmdPanel.APPLY:
				// Apply keeps the dialog open whether or not the save succeeded; a failed save has
				// already shown its warning.
				saveForm();
				break;
			case ButtonCmdPanel.CANCEL:
				setVisible(false);
				break;
		}
	}
}
