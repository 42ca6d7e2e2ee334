/*
 * Edits the test criterion of a Monte Carlo output variable: which statistic to take, an optional
 * flag test (operator and threshold), an optional convergence check (confidence and tolerance),
 * and a table of values of interest. The owning wizard dialog passes in a variable through
 * setVariable or fillEditPanel, and fillPanel copies its state into the controls.
 * getOutputVariable later writes the control state back into that same object and returns it.
 * Changing the statistic runs statComboBoxAction, which reads _variable, so a variable must be set
 * before the combo box fires.
 */
package hec.rss.plugins.montecarlo.client;

import hec.client.ClientApp;
import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.gui.WizardPanel;
import hec.rss.model.Element;
import hec.rss.model.RssAlt;
import hec.rss.model.RssModelVariableSet;
import hec.rss.plugins.montecarlo.model.MCOutputVariable;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.RmaInsets;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJLabel;
import rma.swing.RmaJTable;
import rma.swing.RmaJTextField;
import rma.util.DoubleArray;

public class OutputVarTestWizardPanel  extends WizardPanel 
{
	/**
	 * Returned by getPanelName; the dialog uses it to jump straight to this page when editing, and
	 * it matches the next-panel name the location page is given.
	 */
	public static final String PANEL_NAME = "Test Criterion";

	private RmaJDecimalField _testValueField;
	private JComboBox _statComboBox, _testComboBox;
	private JCheckBox _flagCheckBox;
	private RmaJLabel _valueLabel;
	private RmaJTextField _variableNameField;
	private RmaJDecimalField _confidenceField;
	private RmaJDecimalField _toleranceField;
	private RmaJTable _valuesTable;
	private JCheckBox _convergenceCheckBox;
	/**
	 * Object edited in place: getOutputVariable writes into this instance and returns it, and
	 * statComboBoxAction stores the threshold here.
	 */
	private MCOutputVariable _variable;
	/**
	 * Used to reach the location page, both to build a new variable from its selection and to
	 * resolve the element whose name is shown.
	 */
	private OutputVarWizardDialog _parent;

	public OutputVarTestWizardPanel(OutputVarWizardDialog parent)
	{
		super(new GridBagLayout());
		_parent = parent;
		buildControls();
	}
	private void buildControls()
	{
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		// The name row spans three grid columns across the top, above the statistic, flag and
		// convergence controls.
		gbc.gridx=0;gbc.gridy=0;gbc.gridwidth=3;gbc.anchor=GridBagConstraints.NORTHWEST;gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.insets= RmaInsets.insets(0,0,0,0);
		add(panel,gbc);

		JLabel label = new JLabel("Variable");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;gbc.gridy = 0;gbc.insets = new Insets(5,5,5,5);gbc.fill = GridBagConstraints.NONE;gbc.anchor = GridBagConstraints.NORTHWEST;	
		panel.add(label,gbc);

		_variableNameField = new RmaJTextField();
		gbc = new GridBagConstraints();
		gbc.gridx = 1;gbc.gridy = 0;gbc.weightx=1;gbc.insets = new Insets(5,5,5,5);gbc.fill = GridBagConstraints.HORIZONTAL;gbc.anchor = GridBagConstraints.NORTHWEST;	
		panel.add(_variableNameField,gbc);
		// Read-only; its text comes only from setVariableName or fillEditPanel, and
		// getVariableName hands it back to the dialog.
		_variableNameField.setEnabled(false);

		final JPanel statPanel = new JPanel(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.gridx=0;gbc.gridy=1;gbc.anchor=GridBagConstraints.NORTHWEST;gbc.fill = GridBagConstraints.NONE;
		gbc.insets= RmaInsets.INSETS0000;
		add(statPanel,gbc);

		label = new JLabel("Statistic");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;gbc.gridy = 0;gbc.insets = new Insets(5,5,5,5);gbc.fill = GridBagConstraints.NONE;gbc.anchor = GridBagConstraints.NORTHWEST;	
		statPanel.add(label,gbc);
		
		// Starts with three statistics; fillPanel appends "Volume" as a fourth item only for Flow
		// or Power variables.
		_statComboBox = new JComboBox<>(new String[] {"Maximum","Minimum","Mean"});
		_statComboBox.addActionListener(
			    new ActionListener()
			    {
			      public void actionPerformed(ActionEvent e)
			      {
			        statComboBoxAction();
			      }
			    }
		);
		gbc = new GridBagConstraints();
		gbc = new GridBagConstraints();
		gbc.gridx = 1;gbc.gridy = 0;gbc.ipadx=100;gbc.insets = new Insets(5,5,0,0);gbc.fill = GridBagConstraints.HORIZONTAL;gbc.anchor = GridBagConstraints.NORTHWEST;	
		statPanel.add(_statComboBox,gbc);

		_flagCheckBox = new JCheckBox("Flag");
		_flagCheckBox.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						flagCheckAction();
					}
				}
		);
		gbc = new GridBagConstraints();
		gbc.gridx=0;gbc.gridy=2;gbc.gridwidth=2;gbc.weightx=0;gbc.insets = new Insets(5,5,5,0);gbc.fill = GridBagConstraints.NONE;gbc.anchor = GridBagConstraints.NORTHWEST;
		add(_flagCheckBox,gbc);

		final JPanel testPanel = new JPanel(new GridBagLayout());		
		testPanel.setBorder(BorderFactory.createTitledBorder("Flag Condition"));
		gbc = new GridBagConstraints();
		gbc.gridx=0;gbc.gridy=3;gbc.weightx=0;gbc.weighty=0;gbc.anchor=GridBagConstraints.NORTHWEST;gbc.fill = GridBagConstraints.BOTH;
		gbc.insets= RmaInsets.INSETS5500;
		add(testPanel,gbc);

		label = new JLabel("Test");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;gbc.gridy = 0;gbc.weightx=0;gbc.weighty=0;gbc.anchor = GridBagConstraints.NORTHWEST;gbc.fill = GridBagConstraints.NONE;gbc.insets = RmaInsets.INSETS5555;
		testPanel.add(label,gbc);

		_testComboBox = new JComboBox<>(new String[] {"<",">","="});
		gbc = new GridBagConstraints();
		gbc.gridx = 1;gbc.gridy = 0;gbc.weightx=0;gbc.weighty=0;gbc.ipadx=50;gbc.anchor = GridBagConstraints.NORTHWEST;gbc.fill = GridBagConstraints.NONE;gbc.insets = RmaInsets.INSETS5555;
		testPanel.add(_testComboBox,gbc);

		// Shares row 1 of the flag group with the threshold field, under the operator row.
		_valueLabel = new RmaJLabel("Threshold (%S)");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;gbc.gridy = 1;gbc.anchor = GridBagConstraints.NORTHWEST;gbc.fill = GridBagConstraints.NONE;gbc.insets = RmaInsets.INSETS5555;
		testPanel.add(_valueLabel,gbc);

		_testValueField = new RmaJDecimalField();
		_valueLabel.setLabelFor(_testValueField);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;gbc.gridy = 1;gbc.weighty=1;gbc.weightx=1;gbc.ipadx=100;gbc.anchor = GridBagConstraints.NORTHWEST;gbc.fill = GridBagConstraints.NONE;gbc.insets = RmaInsets.INSETS5555;
		testPanel.add(_testValueField,gbc);

		_convergenceCheckBox = new JCheckBox("Convergence");
		_convergenceCheckBox.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						convergenceCheckAction();
					}
				}
		);
		gbc = new GridBagConstraints();
		gbc.gridx=0;gbc.gridy=4;gbc.gridwidth=2;gbc.weightx=0;gbc.insets = new Insets(5,5,5,0);gbc.fill = GridBagConstraints.NONE;gbc.anchor = GridBagConstraints.NORTHWEST;
		add(_convergenceCheckBox,gbc);

		final JPanel convPanel = new JPanel(new GridBagLayout());
		convPanel.setBorder(BorderFactory.createTitledBorder("Convergence Condition"));
		gbc = new GridBagConstraints();
		gbc.gridx=0;gbc.gridy=5;gbc.anchor=GridBagConstraints.NORTHWEST;gbc.fill = GridBagConstraints.BOTH;	
		gbc.insets= RmaInsets.INSETS5500;
		add(convPanel,gbc);

		label = new JLabel("Confidence (%)");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;gbc.gridy = 0;gbc.weightx=0;gbc.weighty=0;gbc.anchor = GridBagConstraints.NORTHWEST;gbc.fill = GridBagConstraints.NONE;gbc.insets = RmaInsets.INSETS5555;
		convPanel.add(label,gbc);

		_confidenceField = new RmaJDecimalField();
		// Confidence and tolerance are percentages, so both fields are bounded to 0–100.
		_confidenceField.setMaxValue(100.0);
		_confidenceField.setMinValue(0.0);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;gbc.gridy = 0;gbc.ipadx=100;gbc.weightx=0;gbc.weighty=0;gbc.anchor = GridBagConstraints.NORTHWEST;gbc.fill = GridBagConstraints.NONE;gbc.insets = RmaInsets.INSETS5555;
		convPanel.add(_confidenceField,gbc);

		label = new JLabel("Tolerence (%)");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;gbc.gridy = 1;gbc.weightx=0;gbc.weighty=0;gbc.anchor = GridBagConstraints.NORTHWEST;gbc.fill = GridBagConstraints.NONE;gbc.insets = RmaInsets.INSETS5555;
		convPanel.add(label,gbc);

		_toleranceField = new RmaJDecimalField();
		_toleranceField.setMaxValue(100.0);
		_toleranceField.setMinValue(0.0);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;gbc.gridy = 1;gbc.weighty=1;gbc.weightx=1;gbc.ipadx=100;gbc.anchor = GridBagConstraints.NORTHWEST;gbc.fill = GridBagConstraints.NONE;gbc.insets = RmaInsets.INSETS5555;
		convPanel.add(_toleranceField,gbc);

		final JPanel tablePanel = new JPanel(new GridBagLayout());		
		tablePanel.setBorder(BorderFactory.createTitledBorder("Values of Interest"));
		gbc = new GridBagConstraints();
		// Sits in column 1, beside rows 1 to 5 of the left-hand controls, and takes the spare
		// space; the 200-pixel right inset keeps it from stretching to the edge.
		gbc.gridx=1;gbc.gridy=1;gbc.gridheight=5;gbc.gridwidth=1;gbc.weighty=1;gbc.weightx=1;gbc.anchor=GridBagConstraints.NORTHWEST;gbc.fill = GridBagConstraints.BOTH;
		gbc.insets= new Insets(5,5,5,200);
		add(tablePanel,gbc);

		// A single column; fillPanel replaces its label and parameter to match the variable being
		// edited.
		_valuesTable = new RmaJTable(this, new String[] {"Flow (%S)"});
		_valuesTable.setDoubleCellEditor(0);
		_valuesTable.setUnitsHeaderRenderer();		
		gbc = new GridBagConstraints();
		gbc.gridx=0;gbc.gridy=0;gbc.weighty=1;gbc.weightx=1;gbc.anchor=GridBagConstraints.NORTHWEST;gbc.fill = GridBagConstraints.BOTH;
		gbc.insets= RmaInsets.INSETS5505;
		tablePanel.add(_valuesTable.getScrollPane(), gbc);
		// Ten blank rows give room for input; getTableValues skips rows left empty.
		_valuesTable.appendRows(10);
	}

	public void setVariableName(String varName){
		_variableNameField.setText(varName);
	}
	/**
	 * A null argument means a new variable, built from the location page's selected time-series
	 * proxy name and model variable type and parameter. An argument of any type other than
	 * MCOutputVariable is ignored, leaving the previous variable and controls as they were.
	 */
	public void setVariable(Object var){
		if (var == null) {
			_variable = new MCOutputVariable(_parent.getLocationPanel().getSelectedTSProxy().getName(),_parent.getLocationPanel().getSelectedModelVariable().getType(),_parent.getLocationPanel().getSelectedModelVariable().getParamId());
			fillPanel(_variable); 
		}
		else if (var instanceof MCOutputVariable){
			_variable = (MCOutputVariable)var;
			fillPanel(_variable);
		}
	}
	/**
	 * Pushes every part of the variable into the controls; null returns with nothing changed. The
	 * threshold is first loaded with the variable's own parameter, then the statistic selection
	 * below may reload it under a Volume parameter.
	 */
	public void fillPanel(MCOutputVariable var){
		if (var == null) return;

		_flagCheckBox.setSelected(var.hasTest());
		_testComboBox.setSelectedItem(var.getTestOp());
		_testValueField.clearPerformed();
		ParamDouble pd = new ParamDouble();
		pd.setValue(var.getTestVal());
		pd.setParameterId(var.getParamId());
		// The value is tagged with the workspace unit system, while the field and label display it
		// in the frame's display unit system.
		pd.setUnitSystem(ClientApp.Workspace().getUnitSystem()); 
		_testValueField.setValue(pd);
		_testValueField.setDisplayUnitsSystem(ClientApp.frame().getDisplayUnitSystem());
		_valueLabel.setDisplayUnitsSystem(ClientApp.frame().getDisplayUnitSystem());
		// Volume is offered only when the parameter name contains "Flow" or "Power". An item count
		// of 4 means Volume is already present, which stops it being added twice when the panel is
		// refilled and removes it when a flow variable is followed by one without Flow or Power.
		if (RssModelVariableSet.getParamName(var.getModelVariableId()).contains("Flow") || RssModelVariableSet.getParamName(var.getModelVariableId()).contains("Power")) {
			if (_statComboBox.getItemCount() != 4) _statComboBox.addItem("Volume");
		} else if (_statComboBox.getItemCount() == 4) _statComboBox.removeItem("Volume");
		// Selecting the statistic calls statComboBoxAction, which rebuilds the threshold field with
		// the parameter that matches the statistic.
		_statComboBox.setSelectedItem(var.getStatistic());
		// setSelected does not fire action listeners, so the enable state has to be applied by
		// hand.
		flagCheckAction();

		_convergenceCheckBox.setSelected(var.hasConv());
		_toleranceField.setValue(var.getRelTol());
		_confidenceField.setValue(var.getConfidence());
		// Same reason as above: the convergence fields' enable state is synced explicitly after
		// setSelected.
		convergenceCheckAction();

		// Column header follows the variable's parameter name, e.g. a flow variable gets "Flow
		// (%S)".
		_valuesTable.setColumnLabel(0, RssModelVariableSet.getParamName(var.getModelVariableId())+" (%S)");
		int [] params = {var.getParamId()};
		_valuesTable.setColumnParameters(params);
		_valuesTable.setDisplayUnitsSystem(ClientApp.frame().getDisplayUnitSystem());
		// Table values always use the variable's own parameter, even when the statistic is Volume.
		setTableValues(var.getUsrCdfVals(), var.getParamId());
	}
	/**
	 * Return panel name.  This may be used by calling code to assist with panel
	 * navigation.
	 *
	 * @return String
	 */
	public String getPanelName()
	{
		return PANEL_NAME;
	}

	/**
	 * Return valid status of the panel.  If valid then true else false.
	 *
	 * @return bool
	 */
	public boolean isValidPanel()
	{
		return true;
	}

	/**
	 * Disabling only greys the controls out; their contents are kept and still written back by
	 * getOutputVariable.
	 */
	public void flagCheckAction(){
		if (_flagCheckBox.isSelected()){
			_testComboBox.setEnabled(true);
			_testValueField.setEnabled(true);
		} else {
			_testComboBox.setEnabled(false);
			_testValueField.setEnabled(false);
		}
	}
	public void convergenceCheckAction(){
		if (_convergenceCheckBox.isSelected()){
			_toleranceField.setEnabled(true);
			_confidenceField.setEnabled(true);
		} else {
			_toleranceField.setEnabled(false);
			_confidenceField.setEnabled(false);
		}
	}

	/**
	 * Saves the threshold now shown into the variable first, so that rebuilding the field does not
	 * lose it. It then picks the parameter: Volume on a Flow variable gives storage, Volume on a
	 * Power variable gives energy, and anything else keeps the variable's own parameter. The
	 * stored number carries over unchanged, so a threshold of 500 stays 500 under the new
	 * parameter.
	 */
	private void statComboBoxAction()
	{
		if (_testValueField.getParamValue() != null)
			_variable.setTestVal(_testValueField.getParamValue().getValue());
		
		int paramID = _variable.getParamId();
		if (_statComboBox.getSelectedItem() == "Volume") {
			if (RssModelVariableSet.getParamName(_variable.getModelVariableId()).contains("Flow")) {
				paramID = Parameter.PARAMID_STOR;
			} else if (RssModelVariableSet.getParamName(_variable.getModelVariableId()).contains("Power")) {
				paramID = Parameter.PARAMID_ENERGY;
			}
		}
		ParamDouble pd = new ParamDouble();
		pd.setValue(_variable.getTestVal());
		pd.setParameterId(paramID);
		pd.setUnitSystem(ClientApp.Workspace().getUnitSystem()); 
		_testValueField.setValue(pd);
		_testValueField.setDisplayUnitsSystem(ClientApp.frame().getDisplayUnitSystem());
		_valueLabel.setDisplayUnitsSystem(ClientApp.frame().getDisplayUnitSystem());
	}

	/**
	 * Returns null if no variable was ever set. The threshold is written only when the field holds
	 * a value, so an empty field leaves the earlier threshold in place.
	 */
	public MCOutputVariable getOutputVariable(){
		if (_variable == null) return null;
		_variable.setStatistic((String)_statComboBox.getSelectedItem());
		_variable.setTest(_flagCheckBox.isSelected());
		_variable.setTestOp((String)_testComboBox.getSelectedItem());
		if (_testValueField.getParamValue() != null)
			_variable.setTestVal(_testValueField.getParamValue().getValue());
		_variable.setConv(_convergenceCheckBox.isSelected());
		_variable.setRelTol(_toleranceField.getValue());
		_variable.setConfidence(_confidenceField.getValue());
		// Stored sorted ascending, as produced by getTableValues.
		_variable.setUsrCdfVals(getTableValues());
		return _variable;
	}
	public String getVariableName(){
		return _variableNameField.getText();
	}

	private double[] getTableValues()
	{
		// Commits the edit in progress so that a value still being typed into a cell is included.
		_valuesTable.commitEdit(true);
		
		DoubleArray valueArray = new DoubleArray();

		// Collects non-empty cells from the single column; e.g. rows 30, blank and 10 give [10,
		// 30]. Duplicates are kept. Text cells are parsed with Double.parseDouble, so non-numeric
		// text throws NumberFormatException. Cells equal to negative infinity are skipped in both
		// the String and ParamDouble branches.
		for (int i = 0; i < _valuesTable.getRowCount(); i++)
		{
			if (_valuesTable.getValueAt(i, 0) == null) continue;
			if (_valuesTable.getValueAt(i, 0) instanceof String)
			{
				String valString = (String)_valuesTable.getValueAt(i, 0);
				valString = valString.trim();
				if (valString.isEmpty() || Double.parseDouble(valString) == Double.NEGATIVE_INFINITY) continue;
				valueArray.add(Double.parseDouble(valString));
			} else if (_valuesTable.getValueAt(i, 0) instanceof ParamDouble){
				if (((ParamDouble)_valuesTable.getValueAt(i, 0)).getValue() == Double.NEGATIVE_INFINITY) continue;
				valueArray.add(((ParamDouble)_valuesTable.getValueAt(i, 0)).doubleValue());
			}
		}
		valueArray.trimToSize();

		double[] values = valueArray.toArray();
		Arrays.sort(values);
		return values;
	}

	/**
	 * Fills rows from 0 in array order. Rows past values.length are cleared.
	 */
	private void setTableValues(double[] values,int paramID)
	{
		for (int i = 0; i < values.length; i++){
			// Each value is wrapped with the given parameter and the frame's display unit system,
			// so the table shows it in display units.
			_valuesTable.setValueAt(new ParamDouble(values[i], paramID, ClientApp.frame().getDisplayUnitSystem(), 2),i,0);
		}
		for (int i = values.length; i < _valuesTable.getRowCount(); i++){
			_valuesTable.setValueAt(null,i,0);
		}
	}
	
	public void fillEditPanel(MCOutputVariable variable, RssAlt alt) 
	{
		if (variable == null) return;
		_variable = variable;
		if (alt != null) {
			String elmType = "";
			Element elm = _parent.getLocationPanel().getElementForTSProxy(alt.getSystem().getTSRecordProxy(variable.getProxyName(),variable.getModelVariableId()));
			elmType = elm.getElementType();
			if (elmType.isEmpty() && elm.getTopParent() != null) 
				elmType = elm.getTopParent().getElementType();
			_variableNameField.setText(elmType+" - "+alt.getSystem().getNameForKeyString(variable.getProxyName())+" : "+RssModelVariableSet.getParamName(variable.getModelVariableId()));
		}
		fillPanel(variable);
	}

}
