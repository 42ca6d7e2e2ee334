/*
 * Provides the shared layout and selection logic for wizard steps that pick one or more variables
 * from a table whose first column is a checkbox. A subclass calls buildPanel to create the widgets
 * and the mouse listener, and fillPanel then calls the subclass's fillCurrentPanel to load rows
 * and preselects the first row when needed. Mouse releases on the table and setSelection both run
 * isSelectedCheckBox, which counts checked rows, enforces single selection when multi-selection is
 * off, sets the name field to one variable's name or a group name, and updates validity.
 * existsInTable and getAvailableGroupNumber read the owning input panel's table to find duplicates
 * and pick a free group number.
 */
package hec.rss.plugins.montecarlo.client;

import hec.gui.WizardPanel;
import hec.rss.model.RssAlt;
import hec.rss.plugins.montecarlo.model.MCInputVariableImpl;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

import rma.swing.RmaInsets;
import rma.swing.RmaJTable;
import rma.swing.RmaJTextField;

public abstract class MCVariableLocationWizardPanelImpl extends WizardPanel
{
	private static final long serialVersionUID = 1338083221193629269L;
	public static String PANEL_NAME = "TS Multiplier Location and Parameter";
	protected RmaJTextField _variableNameField;
	protected RmaJTable _variableTable;
	/**
	 * Caption passed to buildPanel; it prefixes every generated variable name and group name.
	 */
	protected String panelTypeName;
	protected MCInputPanel _inputPanel;
	/**
	 * Reported by isValidPanel and written by isSelectedCheckBox and setSelection.
	 */
	protected boolean _isValid = true;
	/**
	 * Checkbox editor of column 0, whose selected state this class sets each time it writes a
	 * value into that column.
	 */
	protected JCheckBox _selectedCheckBox;
	/**
	 * When false, isSelectedCheckBox unchecks other checked rows and checks the highlighted row
	 * instead.
	 */
	protected boolean _multiSelection = true;
	MCVariableWizardDialog _parent;
	
	/**
	 * Only stores the collaborators; no widgets exist until a subclass calls buildPanel, and the
	 * other methods read _variableTable, which only buildPanel creates.
	 */
	public MCVariableLocationWizardPanelImpl(MCInputPanel panel, MCVariableWizardDialog parent)
	{
		super(new GridBagLayout());
		_inputPanel = panel;
		_parent = parent;
	}

	/**
	 * The heading and name row go into the given panel, while the caption and table are added to
	 * this panel. The table header is "Select" followed by tableFields, so column k+1 holds
	 * tableFields[k]. Each call also adds another mouse listener.
	 */
	protected void buildPanel(WizardPanel panel, String label, String[] tableFields)
	{
		
		panelTypeName = label;
		
		JLabel panelLabel = new JLabel("Select Location and Parameter");
		panelLabel.setFont(new Font(panelLabel.getFont().getName(), Font.BOLD, panelLabel.getFont().getSize()));
		
		// label panel
		GridBagConstraints gbc = new GridBagConstraints();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(5, 5, 0, 0);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		panel.add(panelLabel,gbc);
		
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
		panel.add(variableNamePanel,gbc);

		panelLabel = new JLabel("Variable");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(5, 5, 0, 0);
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;

		variableNamePanel.add(panelLabel,gbc);

		_variableNameField = new RmaJTextField();
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(5, 5, 0, 5);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;

		variableNamePanel.add(_variableNameField,gbc);
		_variableNameField.setEnabled(false);
		
		panelLabel = new JLabel(label);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5500;
		add(panelLabel,gbc);

		String[] str = new String[tableFields.length + 1];
		str[0] = "Select";
		for (int j = 1; j < str.length; j++)
			str[j] = tableFields[j-1];
		_variableTable = new RmaJTable(this,str);
		// The Boolean casts on column 0 throughout this class need that column to hold Boolean
		// values from this checkbox editor.
		_selectedCheckBox = _variableTable.setCheckBoxCellEditor(0);
		_selectedCheckBox.setEnabled(true);
		_variableTable.setColumnSelectionAllowed(false);
		_variableTable.setCellSelectionEnabled(false);
		_variableTable.setRowSelectionAllowed(true);
		_variableTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_variableTable.setAddRemoveEnabled(false);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 2;
		gbc.weighty = 1.0;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5500;
		add(_variableTable.getScrollPane(),gbc);
		
		addListeners();
	}
	
	protected void addListeners()
	{
		_variableTable.addMouseListener(new MouseListener()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
			}

			@Override
			public void mousePressed(MouseEvent e)
			{
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				// A release inside column 0 flips the highlighted row's box. The non-null event
				// below makes the count treat that box as inverted, and in multi-selection mode a
				// non-zero count flips it once more.
				if (_variableTable.getColumnModel().getSelectionModel().getMinSelectionIndex() == 0)
					_variableTable.setValueAt(!(Boolean) _variableTable.getValueAt(_variableTable.getSelectedRow(), 0), _variableTable.getSelectedRow(), 0);
				
				int count = isSelectedCheckBox(new ActionEvent(new Object(), 0, ""));
				if (_multiSelection && count > 0)
					_variableTable.setValueAt(!(Boolean) _variableTable.getValueAt(_variableTable.getSelectedRow(), 0), _variableTable.getSelectedRow(), 0);
			}

			@Override
			public void mouseEntered(MouseEvent e)
			{
			}

			@Override
			public void mouseExited(MouseEvent e)
			{
			}
			
		});
	}
	
	/**
	 * Counts the selected checkboxes and updates the variable name field accordingly
	 * 
	 * @param e event from a table click, or null to count the checked boxes as they are
	 * @return number of selected checkboxes
	 */
	protected int isSelectedCheckBox(ActionEvent e) {
		// Validity starts as true here; only the zero-count branch in multi-selection mode sets it
		// false again.
		_isValid = true;
		_parent.setValidPanelControlsNextButton(true);
		// loop through variable table looking for a selected variable, count them
		int count = 0;
		for(int i = 0; i < _variableTable.getModel().getRowCount(); i++){
			if (e == null) {
				if ((Boolean)(_variableTable.getValueAt(i, 0))){
					count++;
				}
			} else {
				// With an event, a row counts when its box differs from whether it is the
				// highlighted row: a checked other row counts, and so does the highlighted row
				// when it is unchecked. In single-selection mode a checked other row is unchecked
				// and the highlighted row is checked in its place.
				if (((Boolean)(_variableTable.getValueAt(i, 0))) != (_variableTable.getSelectedRow() == i)) {
					if (_multiSelection || _variableTable.getSelectedRow() == i)
						count++;
					else {
						_variableTable.setValueAt(false, i, 0);
						_selectedCheckBox.setSelected(false);
						_variableTable.setValueAt(true, _variableTable.getSelectedRow(), 0);
						_selectedCheckBox.setSelected(true);
					}
				}
			}
		}
		
		// Two or more counted rows turn the name into a group name such as "Time Series -
		// Group:3", unless the current text already contains "-Group:".
		if (count > 1) {
			if (!_variableNameField.getText().contains("-Group:")) {
				_variableNameField.setText(panelTypeName + " - Group:" + getAvailableGroupNumber());
			}
		}
		else if (count == 0 && _multiSelection){
			// no boxes checked: clear the clicked box and mark the panel invalid
			_variableTable.setValueAt(false, _variableTable.getSelectedRow(), 0);
			_selectedCheckBox.setSelected(false);
			_isValid = false;
			_parent.setValidPanelControlsNextButton(true);
		} else {
			// a single variable is selected: find its row and show its name
			int row = 0;
			// The search repeats the counting rule, so it stops at the first counted row; with a
			// null event or in single-selection mode that is the first checked box.
			for (row = 0; row < _variableTable.getModel().getRowCount(); row++) {
				if (e == null) {
					if (((Boolean)(_variableTable.getValueAt(row, 0))))
						break;
				} else if (!_multiSelection) {
					if (((Boolean)(_variableTable.getValueAt(row, 0))))
						break;
				} else {
					if (((Boolean)(_variableTable.getValueAt(row, 0))) != (_variableTable.getSelectedRow() == row))
						break;
				}
			}
			String titleString = getCurrentVariableName(row);
			_variableNameField.setText(titleString);
		}
		
		return count;
	}
	
	/**
	 * Joins the row's String cells after the caption and " - ", putting ":" after each one except
	 * a cell in the last column and skipping non-String cells such as the Boolean in column 0. For
	 * caption "Time Series" and row (true, "Dam A", "Flow") the result is "Time Series - Dam
	 * A:Flow".
	 */
	String getCurrentVariableName(int row) {
		String[] varName = new String[_variableTable.getModel().getColumnCount()];
		String titleString = panelTypeName + " - ";
		for (int i = 0; i < varName.length; i++) {
			Object obj = _variableTable.getValueAt(row, i);
			if (obj instanceof String) {
				varName[i] =(String) obj;
				if (i == varName.length - 1) {
					titleString = titleString.concat(varName[i]);
				} else {
					titleString = titleString.concat(varName[i] + ":"); 
				}
			}
		}
		return titleString;
	}
	
	/**
	 * Returns the whole vector of the first checked row, or null when none is checked;
	 * setSelection uses that null to decide whether to check row 0.
	 */
	public Vector<?> getCurrentVariableVector()	{
	    Vector<?> outputVector = null;

		// loop through variable table, getting vector for selected
		for (int row = 0; row < _variableTable.getNumRows(); row++) {
			if ((Boolean)(_variableTable.getValueAt(row, 0))){
				outputVector = _variableTable.getRow(row);
				break;
			}
		}
		
		return outputVector;
	}
	
	public void setVariableName(String varName)	{
		_variableNameField.setText(varName);
	}
	
	public String getVariableName()	{
		return _variableNameField.getText();
	}
	/**
	 * Names of every checked row in table order, built as in getCurrentVariableName; the list is
	 * empty when nothing is checked.
	 */
	public List<String> getVariableNames() {
		List<String> varNames = new ArrayList<String>();
		// loop through variables, finding correct row
		for (int row = 0; row < _variableTable.getNumRows(); row++) {
			if ((Boolean)(_variableTable.getValueAt(row, 0))){
				varNames.add(getCurrentVariableName(row));
			}
		}
		return varNames;
	}
	
	public abstract Double[] getDefaultValue();
	
	public abstract Double[] getDefaultValue(String location, String parameter);
	
	/**
	 * Works from the highlighted row, not the checked ones, and keeps only String cells, so the
	 * Boolean select cell is dropped and the array can be shorter than the column count.
	 */
	public String[] getSelectedVariable()	{
		int row = _variableTable.getSelectedRow();
		Vector<?> rowVector = _variableTable.getRow(row);
		ArrayList<String> selected = new ArrayList<String>();
		
		// get value for Variable selected by user
		for (int i = 0; i < rowVector.size(); i++){
			if (rowVector.get(i) != null)
				if (rowVector.get(i) instanceof String)
					selected.add((String)rowVector.get(i));
		}
		return selected.toArray(new String[selected.size()]);
	}
	
	@Override
	public String getPanelName()	{
		return PANEL_NAME;
	}
	
	@Override
	public boolean isValidPanel()	{
		return _isValid;
	}
	
	/**
	 * An empty table marks the panel invalid. Otherwise row 0 is checked if no row is, the name is
	 * recomputed with a null event, and validity is set true afterwards, overriding whatever
	 * isSelectedCheckBox set.
	 */
	public void setSelection() {
		if (_variableTable.getRowCount() == 0) {
			setValidity(false);
		} else {
			if (getCurrentVariableVector() == null) setSelectedIndex(0);
			isSelectedCheckBox(null);
			setValidity(true);
		}
	}
	
	/**
	 * Highlights row i, checks its box and shows its name; does nothing on an empty table.
	 */
	protected void setSelectedIndex(int i) {
		if (_variableTable.getRowCount() > 0) {
			_variableTable.setSelectedIndices(new int[] {i} );
			_variableTable.setValueAt(true, i, 0);
			_selectedCheckBox.setSelected(true);
			setVariableName(getCurrentVariableName(i));
		}
	}
	
	private void setValidity(boolean b) {
		_isValid = b;
	}

	/**
	 * After the subclass loads the rows, only the checkbox column stays editable. Row 0 is
	 * highlighted and checked when no variables were passed in or fillCurrentPanel reported a
	 * different type.
	 */
	public void fillPanel(RssAlt alt, MCInputVariableImpl[] variable)	{
		boolean isDifferentType = fillCurrentPanel(alt, variable);
		if (_variableTable.getModel().getRowCount() > 0) {
			_variableTable.setColumnEnabled(true, 0);
			for (int i = 1; i < _variableTable.getModel().getColumnCount(); i++)
				_variableTable.setColumnEnabled(false, i);
			if (variable == null || isDifferentType) {
				if (_variableTable.getModel().getColumnCount() > 1) {
					_variableTable.setSelectedIndices(new int[] {0} );
					_variableTable.setValueAt(true, _variableTable.getSelectedRow(), 0);
					_selectedCheckBox.setSelected(true);
				}
			}
		}
	}
	
	/**
	 * Must fill _variableTable; a true result makes fillPanel preselect row 0, just as a null
	 * array does.
	 */
	protected abstract boolean fillCurrentPanel(RssAlt alt, MCInputVariableImpl[] variable);
	
	/**
	 * Returns whether a variable already exists in the input table at the given location and parameter
	 * 
	 * @param varType type of variable
	 * @param varLocation location to look for variable
	 * @param varPar parameter to look for variable
	 * @return TRUE/FALSE if variable is found in the table at the given location/parameter
	 */
	public boolean existsInTable(int varType, String varLocation, String varPar) {
		// Reads the input panel's table by fixed columns: 1 is the type name, 2 the location, 3
		// the parameter.
		TableModel inputTable = _inputPanel.getTableModel();
		boolean exists = false;
		
		// look through input table for matching type, location, and parameter
		for (int row = 0; row < inputTable.getRowCount(); row++) {
			int variableType = MCInputPanel.getVariableType((String)inputTable.getValueAt(row, 1));
			String variableLocation = (String)inputTable.getValueAt(row, 2);
			String variableParameter = (String)inputTable.getValueAt(row, 3);
			
			// Only the part before the first ":" is compared, so a stored parameter "Flow:2"
			// matches varPar "Flow".
			if (variableParameter.contains(":"))
				variableParameter = variableParameter.substring(0, variableParameter.indexOf(":"));
			
			// if a match is found, return true and break loop
			if (variableType == varType && variableLocation.equals(varLocation) && variableParameter.equals(varPar)) {
				exists = true;
				break;
			}
		}
		return exists;
	}
	
	public int getAvailableGroupNumber() {
		// A variable being edited keeps its own non-zero group number.
		if (_parent._variable != null && _parent._variable.getGroupNumber() != 0)
			return _parent._variable.getGroupNumber();
		List<Integer> groups = new ArrayList<Integer>();
		TableModel inputTable = _inputPanel.getTableModel();
		
		for (int row = 0; row < inputTable.getRowCount(); row++) {
			// Column 7 holds either "None" or an Integer group number.
			if (!inputTable.getValueAt(row, 7).equals("None"))
				groups.add((Integer)inputTable.getValueAt(row, 7));
		}
		
		// Returns the smallest positive number not in use by checking 1 through size+1: groups {1,
		// 2, 4} give 3, and {1, 1} gives 2.
		for (int i = 0; i < groups.size() + 1; i++) {
			if (!groups.contains(i + 1))
				return i + 1;
		}
		
		return groups.size() + 1;
	}
	
	/**
	 * Read by the mouse listener and isSelectedCheckBox on every click.
	 */
	public void enableMultiSelection(boolean enabled) {
		_multiSelection = enabled;
	}
	
	/**
	 * Returns the first row whose generated name equals variableName, or the row count when no row
	 * matches.
	 */
	public int getIndexByName(String variableName) {
		int i;
		for (i = 0; i < _variableTable.getModel().getRowCount(); i++) {
			if (variableName.equals(getCurrentVariableName(i))) {
				break;
			}
		}
		return i;
	}
	
	public abstract String getCurrentVariableLocation();
	
	public abstract String getCurrentVariableParameter();

}
