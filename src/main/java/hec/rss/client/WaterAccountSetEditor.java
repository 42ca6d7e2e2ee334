package hec.rss.client;

import hec.rss.model.RssSystem;
import hec.rss.model.WaterAccountSet;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;

/**
 * The network's water account sets: their names and descriptions. OK or Apply writes the edits
 * into the sets and marks the network modified.
 */
public class WaterAccountSetEditor extends RmaJDialog implements ButtonCmdPanelListener
{
	private RssSystem _network;
	private Vector _sets = new Vector();
	private RmaJTable _table;
	private ButtonCmdPanel _cmdPanel = new ButtonCmdPanel(14);

	public WaterAccountSetEditor(Frame parent, boolean modal, RssSystem network)
	{
		super(parent, "Water Account Sets", modal);
		_network = network;
		getContentPane().setLayout(new BorderLayout());
		_table = new RmaJTable(this, new String[] { "Name", "Description" });
		getContentPane().add(_table.getScrollPane(), BorderLayout.CENTER);
		_cmdPanel.addCmdPanelListener(this);
		getContentPane().add(_cmdPanel, BorderLayout.SOUTH);
		setSize(450, 300);
		setLocationRelativeTo(parent);
	}

	/**
	 * Shows the sets and selects the given one, if any.
	 */
	public void fillForm(Vector sets, WaterAccountSet selected)
	{
		_sets = sets == null ? new Vector() : sets;
		_table.deleteCells();
		for (int i = 0; i < _sets.size(); i++)
		{
			WaterAccountSet set = (WaterAccountSet)_sets.get(i);
			Vector row = new Vector();
			row.add(set.getName());
			row.add(set.getDescription());
			_table.appendRow(row);
			if (set == selected)
				_table.setRowSelectionInterval(i, i);
		}
	}

	public void setEditable(boolean editable)
	{
		_table.setEditable(editable);
		_cmdPanel.setButtonEnable(ButtonCmdPanel.OK, editable);
		_cmdPanel.setButtonEnable(ButtonCmdPanel.APPLY, editable);
	}

	private void saveForm()
	{
		_table.commitEdit(true);
		for (int i = 0; i < _sets.size() && i < _table.getRowCount(); i++)
		{
			WaterAccountSet set = (WaterAccountSet)_sets.get(i);
			Object name = _table.getCell(i, 0);
			Object description = _table.getCell(i, 1);
			if (name != null && name.toString().trim().length() > 0)
				set.setName(name.toString().trim());
			set.setDescription(description == null ? "" : description.toString());
		}
		if (_network != null)
			_network.setModified(true);
		setModified(false);
	}

	public void buttonCmdActionPerformed(ActionEvent e)
	{
		switch (e.getID())
		{
			case ButtonCmdPanel.OK:
				saveForm();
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
