/*
 * Lets the user pick the independent variable of a function, either as a time series variable of a
 * network element or as a named state variable of the network. setNetwork fills the element list,
 * and picking an element refills the variable list with the active proxies of the element and of
 * its function. setIndependentVariable shows an existing choice, and OK builds a new
 * IndependentVariable from the form. The caller reads isCanceled and getIndependentVariable once
 * the dialog hides.
 */
package hec.rss.client;

import hec.model.TSRecordProxy;
import hec.rss.model.Element;
import hec.rss.model.IndependentVariable;
import hec.rss.model.RssSystem;
import hec.rss.model.StateVariable;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaJDialog;

/**
 * Chooses what a rating or release function is a function of: a model variable of a network
 * element (type 2) or a state variable (type 4, by name).
 */
public class IndependentVariableDialog extends RmaJDialog implements ButtonCmdPanelListener
{
	private static final int MODEL_VARIABLE = 2;
	private static final int STATE_VARIABLE = 4;

	private RssSystem _network;
	private Element _element;
	private String _externalName;
	private IndependentVariable _variable;
	/**
	 * Starts true so a dialog closed without OK reads as canceled.
	 */
	private boolean _canceled = true;
	private JRadioButton _modelRadio = new JRadioButton("Model Variable", true);
	private JRadioButton _stateRadio = new JRadioButton("State Variable");
	private JComboBox<Element> _elementCombo = new JComboBox<Element>();
	private JComboBox<TSRecordProxy> _proxyCombo = new JComboBox<TSRecordProxy>();
	private JTextField _stateField = new JTextField(15);

	public IndependentVariableDialog(Dialog parent, boolean modal, int maxVariables, String dependentName)
	{
		this(parent, "Function of " + dependentName, modal);
	}

	protected IndependentVariableDialog(Window parent, String title, boolean modal)
	{
		super(parent, title, modal);
		ButtonGroup group = new ButtonGroup();
		group.add(_modelRadio);
		group.add(_stateRadio);
		JPanel form = new JPanel(new GridLayout(0, 2, 5, 5));
		form.add(_modelRadio);
		form.add(new JLabel(""));
		form.add(new JLabel("Element:"));
		form.add(_elementCombo);
		form.add(new JLabel("Variable:"));
		form.add(_proxyCombo);
		form.add(_stateRadio);
		form.add(_stateField);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(form, BorderLayout.CENTER);
		ButtonCmdPanel cmd = new ButtonCmdPanel(12);
		cmd.addCmdPanelListener(this);
		getContentPane().add(cmd, BorderLayout.SOUTH);
		// Every change of the selected element rebuilds the variable list, including the changes
		// made by setNetwork and setIndependentVariable.
		_elementCombo.addActionListener(e -> fillProxies());
		_proxyCombo.setRenderer(new javax.swing.DefaultListCellRenderer()
		{
			public java.awt.Component getListCellRendererComponent(javax.swing.JList list, Object value, int index,
					boolean selected, boolean focus)
			{
				// Proxies are shown by the name RssModelVariableSet gives their variable id; other
				// values render as they are.
				return super.getListCellRendererComponent(list, value instanceof TSRecordProxy
						? hec.rss.model.RssModelVariableSet.getVariableName(((TSRecordProxy)value).getVariableId()) : value,
						index, selected, focus);
			}
		});
		pack();
		setLocationRelativeTo(parent);
	}

	public void setNetwork(RssSystem network)
	{
		_network = network;
		_elementCombo.removeAllItems();
		// A null network leaves the element list empty. setNetwork must come before
		// setIndependentVariable, which restores a model variable only when a network is set.
		Vector elements = network == null ? new Vector() : network.getElementVector();
		for (int i = 0; i < elements.size(); i++)
		{
			_elementCombo.addItem((Element)elements.get(i));
		}
	}

	public void setElement(Element element)
	{
		_element = element;
		if (element != null)
			_elementCombo.setSelectedItem(element);
	}

	/**
	 * The two-variable function has no column editor here.
	 */
	public void showTwoVariableEditColumn(boolean show)
	{
	}

	public void setExternalVariableName(String name)
	{
		_externalName = name;
		setTitle("Function of - " + name);
	}

	/**
	 * Shows the variable; null starts blank.
	 */
	public void setIndependentVariable(IndependentVariable variable)
	{
		_variable = variable;
		if (variable == null)
			return;
		// Only types 2 and 4 fill the form; a variable of any other type is stored but shows
		// nothing.
		if (variable.getType() == STATE_VARIABLE)
		{
			_stateRadio.setSelected(true);
			_stateField.setText(variable.getStateVariableName());
		}
		else if (variable.getType() == MODEL_VARIABLE && _network != null)
		{
			_modelRadio.setSelected(true);
			// The whole list is scanned with no break, so when several elements share the id the
			// last one ends up selected. Selecting it refills the variable list before the next
			// loop reads that list.
			for (int i = 0; i < _elementCombo.getItemCount(); i++)
			{
				if (_elementCombo.getItemAt(i).getIndex() == variable.getElementId())
					_elementCombo.setSelectedIndex(i);
			}
			for (int i = 0; i < _proxyCombo.getItemCount(); i++)
			{
				if (_proxyCombo.getItemAt(i).getName().equals(variable.getTSProxyName()))
					_proxyCombo.setSelectedIndex(i);
			}
		}
	}

	private void fillProxies()
	{
		_proxyCombo.removeAllItems();
		Element element = (Element)_elementCombo.getSelectedItem();
		// The element's active proxies start the vector, and the function's proxies are appended
		// into the same vector, so the list shows both.
		Vector proxies = element == null ? new Vector() : element.getActiveTSProxies(null, 0);
		// the variables of the element's function (a reservoir's pool, an outlet's flow) too
		if (element != null && element.getFunction() != null)
			element.getFunction().getActiveTSProxies(proxies, 0);
		for (int i = 0; proxies != null && i < proxies.size(); i++)
		{
			_proxyCombo.addItem((TSRecordProxy)proxies.get(i));
		}
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	public IndependentVariable getIndependentVariable()
	{
		return _variable;
	}

	public void buttonCmdActionPerformed(ActionEvent e)
	{
		if (e.getID() == ButtonCmdPanel.OK)
		{
			if (_stateRadio.isSelected())
			{
				// The name is looked up in the network with surrounding spaces removed. An unknown
				// name, or no network, warns and keeps the dialog open.
				StateVariable sv = _network == null ? null : _network.getStateVariable(_stateField.getText().trim());
				if (sv == null)
				{
					JOptionPane.showMessageDialog(this, "No state variable named \"" + _stateField.getText().trim() + "\".",
							"State Variable", JOptionPane.WARNING_MESSAGE);
					return;
				}
				// A new variable replaces the shown one only on a valid OK; cancel leaves the one
				// given to setIndependentVariable.
				_variable = new IndependentVariable(STATE_VARIABLE);
				_variable.setStateVariable(sv);
			}
			else
			{
				TSRecordProxy proxy = (TSRecordProxy)_proxyCombo.getSelectedItem();
				if (proxy == null)
				{
					JOptionPane.showMessageDialog(this, "Please choose a variable.", "Model Variable", JOptionPane.WARNING_MESSAGE);
					return;
				}
				_variable = new IndependentVariable(MODEL_VARIABLE);
				_variable.setModalVariableInfo(proxy, (Element)_elementCombo.getSelectedItem(), null);
			}
			_canceled = false;
		}
		else
		{
			_canceled = true;
		}
		setVisible(false);
	}
}
