/*
 * Shows a wizard step that lists the time-series locations and variables of an alternative's
 * system in a table, and copies the highlighted row into a read-only name field. The constructor
 * lays out the widgets once. fillPanel then rebuilds the table rows from the system's active
 * time-series records. The selection listener rewrites the name field whenever the highlighted row
 * changes. setVariableName and fillEditPanel write that field directly, getVariableName reads it
 * back, and getSelectedTimeSeries reads the highlighted row's two cells.
 */
package hec.rss.plugins.montecarlo.client;

import hec.gui.WizardPanel;
import hec.model.TSRecordProxy;
import hec.rss.model.RssAlt;
import hec.rss.model.RssModelVariableSet;
import hec.rss.model.RssSystem;
import hec.rss.plugins.montecarlo.model.MCInputStochasticVariableImpl;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.swing.RmaInsets;
import rma.swing.RmaJTable;
import rma.swing.RmaJTextField;

public class MCVariableLocationWizardPanel extends WizardPanel
{
	private static final long serialVersionUID = 6272995177732622724L;

	
	public static final String PANEL_NAME = "TS Multiplier Location and Parameter";
	private RmaJTextField _variableNameField;
	private RmaJTable _tsTable;
	
	/**
	 * All widgets exist once the constructor returns, so the setters and fillPanel can be called
	 * right after construction.
	 */
	public MCVariableLocationWizardPanel(MCInputPanel panel)
	{
		super(new GridBagLayout());
		buildPanel();	
	
	}

	/**
	 * Stacks four grid rows: the bold heading at y=0, the name row at y=1, the table caption at
	 * y=2 and the table at y=3; only the table has weighty, so it takes all extra vertical space
	 * when the dialog grows.
	 */
	private void buildPanel()
	{
		JLabel label = new JLabel("Select Location and Parameter");
		label.setFont(new Font(label.getFont().getName(), Font.BOLD, label.getFont().getSize()));
		
		// label panel
		GridBagConstraints gbc = new GridBagConstraints();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(5, 5, 0, 0);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		add(label,gbc);
		
		// add the variable name field
		JPanel variableNamePanel = new JPanel(new GridBagLayout());
		gbc = new GridBagConstraints();
		
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		add(variableNamePanel,gbc);

		label = new JLabel("Variable");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(5, 5, 0, 0);
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;

		variableNamePanel.add(label,gbc);

		_variableNameField = new RmaJTextField();
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(5, 5, 0, 5);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;

		variableNamePanel.add(_variableNameField,gbc);
		// Disabled, so the name only changes through code: the selection listener, setVariableName
		// or fillEditPanel.
		_variableNameField.setEnabled(false);
		
		label = new JLabel("Input Time Series");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5500;
		add(label,gbc);

		_tsTable = new RmaJTable(this,new String[] {"Location", "Variable"});
		_tsTable.setColumnSelectionAllowed(false);
		_tsTable.setCellSelectionEnabled(false);
		_tsTable.setRowSelectionAllowed(true);
		// Several rows may be highlighted, but the listener and getSelectedTimeSeries only read
		// the single row returned by getSelectedRow.
		_tsTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		_tsTable.setAddRemoveEnabled(false);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 2;
		gbc.weighty = 1.0;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5500;
		add(_tsTable.getScrollPane(),gbc);
			
		_tsTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			@Override
            public void valueChanged(ListSelectionEvent e)
			{
				int row = _tsTable.getSelectedRow();
				// A cleared selection reports a negative row; returning here keeps the previous
				// name text instead of reading a row that is not there.
				if (row < 0)
					return;
				String[] varName = new String[2];
				
				Object obj = _tsTable.getValueAt(row, 0);
				if (obj instanceof String)
					varName[0] = (String) obj;
				obj = _tsTable.getValueAt(row, 1);
				if (obj instanceof String)
					varName[1] = (String) obj;
		
				// Cells that are not Strings stay null and print as "null"; for a row ("Dam A",
				// "Flow") the field reads "Time Series - Dam A : Flow".
				_variableNameField.setText("Time Series - " + varName[0] + " : " + varName[1]);
			}
			
		});
	}
	
	public void setVariableName(String varName)
	{
		_variableNameField.setText(varName);
		
	}
	
	public String getVariableName()
	{
		return _variableNameField.getText();
	}
	
	/**
	 * Returns a new two-element array holding the highlighted row's Location and Variable cells,
	 * and an element stays null when its cell is not a String.
	 */
	public String[] getSelectedTimeSeries()
	{
		int row = _tsTable.getSelectedRow();
		
		String[] selected = new String[2];
		
		//get value for Location
		if (_tsTable.getValueAt(row,0) != null)
			if (_tsTable.getValueAt(row,0) instanceof String)
				selected[0] = (String)_tsTable.getValueAt(row,0);
		
		//get value for Variable
		if (_tsTable.getValueAt(row,1) != null)
			if (_tsTable.getValueAt(row,1) instanceof String)
				selected[1] = (String)_tsTable.getValueAt(row,1);

		return selected;
	}

	/* (non-Javadoc)
	 * @see hec.gui.WizardPanel#getPanelName()
	 */
	@Override
	public String getPanelName()
	{
		return PANEL_NAME;
	}

	/* (non-Javadoc)
	 * @see hec.gui.WizardPanel#isValidPanel()
	 */
	@Override
	public boolean isValidPanel()
	{
		// TODO: make this dependent on field input
		return true;
	}

	/**
	 * Create TS multiplier tables from TS records within system
	 * @param alt RssAlt object with System info
	 */
	public void fillPanel(RssAlt alt)
	{
		// make sure system and dataset are valid
		RssSystem system = alt.getSystem();
		
		// Without a system or an input data set the method returns before clearing, so the table
		// keeps whatever rows it already had.
		if (system == null)
			return;
		if (alt.getInputTSDataSet() == null)
			return;
		
		alt.getInputTSDataSet();
		
		//reset table to ready new contents
		_tsTable.clearSelection();
		// Selection is cleared before the rows are dropped, so the listener sees no selected row
		// and leaves the name field as it is.
		_tsTable.setNumRows(0);
		_tsTable.deleteCells();
		
		if (system == null)
		{
			_tsTable.setNumRows(0);
			return;
		}
		Vector reqTSProxyVec = system.getActiveTSProxies(null,1);

		// A null list leaves the table empty after the reset above.
		if (reqTSProxyVec == null)
		{
			return;
		}
		
		// Holds the keys already shown; each record maps to its location name + "-" + variable
		// name, so two records for the same location and variable, e.g. "Dam A-Flow", yield one
		// row.
		Vector uniqueTSProxies = new Vector();
		
		for (int i = 0; i < reqTSProxyVec.size(); i++)
		{
			TSRecordProxy tsr = (TSRecordProxy) reqTSProxyVec.elementAt(i);
			
			if (tsr != null)
			{
				Vector row = new Vector();
				String name = system.getNameForKeyString(tsr.getName());
				String varId = RssModelVariableSet.getVariableName(tsr.getVariableId());
				String key = name + "-" + varId;
				
				if(!uniqueTSProxies.contains(key))
				{
					row.addElement(name);
					row.addElement(varId);
					uniqueTSProxies.addElement(key);
					
					_tsTable.appendRow(row);
					// one table row per unique key, so the last key's index is the appended row
					_tsTable.setRowEnabled(false, uniqueTSProxies.size() - 1);
				}
			}
		}
	}
	
	public void fillEditPanel(MCInputStochasticVariableImpl variable)
	{
		// Only distribution type 0 copies the variable's parameter text into the name field; any
		// other type leaves the field as it was.
		if (variable.getDistributionType() ==  0)
		{
			_variableNameField.setText(variable.getParameterEqualString());
		}
	}
}
