/*
 * Edits a time series global variable in the editor. addTopPanelComponents, called from the base
 * constructor, builds a text field and two combos in a grid bag; fillPanel copies the variable
 * into them, isValidPanel requires a parameter, and savePanel writes the name, description, input
 * flag and the three fields back. The variable is remembered by fillPanel, so savePanel does
 * nothing before a time series has been shown.
 */
package hec.rss.client.globalvariable;

import hec.rss.model.globalvariable.GlobalVariable;
import hec.rss.model.globalvariable.TimeSeriesGlobalVariable;
import hec.rss.model.globalvariable.TimeStepType;

import java.awt.GridBagConstraints;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJTextField;

/**
 * Card of the global variable editor for a time series variable: its parameter, parameter type
 * and time step.
 */
public class TimeSeriesVariablePanel extends BaseGlobalVarPanel
{
	/**
	 * The parameter type combo offers only these four codes.
	 */
	private static final String[] PARAMETER_TYPES = { "INST-VAL", "PER-AVER", "PER-CUM", "INST-CUM" };

	// Assigned in addTopPanelComponents, which runs inside super(editor); no initializers here.
	private RmaJTextField _parameterField;
	private RmaJComboBox<String> _parameterTypeCombo;
	private RmaJComboBox<TimeStepType> _timeStepCombo;
	private TimeSeriesGlobalVariable _globalTs;

	public TimeSeriesVariablePanel(GlobalVariableEditor editor)
	{
		super(editor);
	}

	@Override
	protected int usageTypeRemainder()
	{
		return GridBagConstraints.REMAINDER;
	}

	@Override
	protected void addTopPanelComponents()
	{
		JPanel panel = getPanel();
		_parameterField = new RmaJTextField();
		// The column count sets only the preferred width of the field.
		_parameterField.setColumns(15);
		_parameterTypeCombo = new RmaJComboBox<String>(PARAMETER_TYPES);
		_timeStepCombo = new RmaJComboBox<TimeStepType>(TimeStepType.values());
		addRow(panel, "Parameter:", _parameterField, 0.0);
		addRow(panel, "Parameter Type:", _parameterTypeCombo, 0.0);
		// Only the last row takes the extra vertical space, so the rows stay packed at the top.
		addRow(panel, "Time Step:", _timeStepCombo, 1.0);
	}

	private void addRow(JPanel panel, String label, java.awt.Component comp, double weighty)
	{
		// A fresh constraints object for each row, so settings do not carry into the next row.
		GridBagConstraints c = new GridBagConstraints();
		// RELATIVE for both places the label after the last component; since the previous row
		// ended with REMAINDER, each label starts a new row.
		c.gridx = GridBagConstraints.RELATIVE;
		c.gridy = GridBagConstraints.RELATIVE;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = RmaInsets.INSETS5550;
		panel.add(new JLabel(label), c);
		// The component ends the row and alone takes the vertical weight.
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weighty = weighty;
		panel.add(comp, c);
	}

	@Override
	protected void fillPanel(GlobalVariable variable)
	{
		if (!(variable instanceof TimeSeriesGlobalVariable))
		{
			return;
		}
		_globalTs = (TimeSeriesGlobalVariable)variable;
		// setModified(false) comes last, so the fill leaves the panel marked unchanged.
		setInput(_globalTs.isInput());
		setDescriptionPanel(variable.getName(), variable.getDescription());
		_parameterField.setText(_globalTs.getParameter());
		// Combos are set by value: the stored parameter type string and TimeStepType must equal an
		// item to be shown.
		_parameterTypeCombo.setSelectedItem(_globalTs.getParameterType());
		_timeStepCombo.setSelectedItem(_globalTs.getTimeStepType());
		setModified(false);
	}

	@Override
	protected void savePanel()
	{
		if (_globalTs == null)
		{
			return;
		}
		_globalTs.setName(getDescriptionPanel().getName());
		_globalTs.setDescription(getDescriptionPanel().getDescription());
		_globalTs.setInput(isInput());
		// The parameter is saved trimmed, the same way isValidPanel checks it.
		_globalTs.setParameter(_parameterField.getText().trim());
		// The selected items are cast back to their types; a combo with nothing selected writes
		// null.
		_globalTs.setParameterType((String)_parameterTypeCombo.getSelectedItem());
		_globalTs.setTimeStepType((TimeStepType)_timeStepCombo.getSelectedItem());
		setModified(false);
	}

	@Override
	protected boolean isValidPanel()
	{
		if (_parameterField.getText().trim().length() == 0)
		{
			JOptionPane.showMessageDialog(this, "Please enter the parameter of the time series.", "Missing Parameter",
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}
}
