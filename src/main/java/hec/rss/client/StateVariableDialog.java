package hec.rss.client;

import hec.rss.model.RssSystem;
import hec.rss.model.StateVariable;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;

/**
 * The network's state variables: name, parameter and description, the description being
 * editable. OK or Apply writes the descriptions back and marks the network modified.
 */
public class StateVariableDialog extends RmaJDialog implements ButtonCmdPanelListener
{
	private RssSystem _network;
	private Vector _variables = new Vector();
	private RmaJTable _table;
	private ButtonCmdPanel _cmdPanel = new ButtonCmdPanel(14);

	public StateVariableDialog(Frame parent, boolean modal)
	{
		super(parent, "State Variables", modal);
		getContentPane().setLayout(new BorderLayout());
		_table = new RmaJTable(this, new String[] { "Name", "Parameter", "Description" });
		_table.setColumnEnabled(false, 0);
		_table.setColumnEnabled(false, 1);
		getContentPane().add(_table.getScrollPane(), BorderLayout.CENTER);
		_cmdPanel.addCmdPanelListener(this);
		getContentPane().add(_cmdPanel, BorderLayout.SOUTH);
		setSize(500, 300);
		setLocationRelativeTo(parent);
	}

	public void fillForm(RssSystem network)
	{
		_network = network;
		_variables = network.getStateVariableVector();
		_table.deleteCells();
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
		_cmdPanel.setButtonEnable(ButtonCmdPanel.OK, editable);
		_cmdPanel.setButtonEnable(ButtonCmdPanel.APPLY, editable);
	}

	private void saveForm()
	{
		_table.commitEdit(true);
		for (int i = 0; _variables != null && i < _variables.size() && i < _table.getRowCount(); i++)
		{
			Object description = _table.getCell(i, 2);
			((StateVariable)_variables.get(i)).setDescription(description == null ? "" : description.toString());
		}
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
