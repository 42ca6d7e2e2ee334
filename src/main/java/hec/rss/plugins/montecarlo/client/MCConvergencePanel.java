package hec.rss.plugins.montecarlo.client;

import hec.rss.client.AlternativePanel;
import hec.rss.model.RssAlt;
import hec.rss.model.RssModelVariableSet;
import hec.rss.plugins.montecarlo.model.MCAltPluginData;
import hec.rss.plugins.montecarlo.model.MCOutputVariable;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JTable;

import rma.swing.EnabledJPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJTable;

/**
 * Panel used to specify optional convergency values for specific 
 * Monte Carlo output variables.
 *
 */
@SuppressWarnings({"serial", "rawtypes", "unchecked"})
public class MCConvergencePanel
extends EnabledJPanel
{
	public static final String TAB = "Convergence Variables";

	private RmaJTable _inputTable;
	private JCheckBox 	_isActiveCheckbox;

	private AlternativePanel _parent;
	private RssAlt _alt;
	// Kept in step with the table: entry i is the variable shown in row i, so every removal and
	// insertion touches both at the same index.
	private List <MCOutputVariable>  			_variableList		= new ArrayList<MCOutputVariable>();

	/**
	 * Constructor
	 * 
	 * @param parent the parent Alternative panel used for this tab.
	 */
	public MCConvergencePanel(AlternativePanel parent)
	{
		super(new GridBagLayout());
		_parent = parent;
		buildControls();
	}

	/**
	 * Build all controls for this tab.
	 */
	private void buildControls()
	{
		_inputTable = new RmaJTable(this, new String[]{"Active","Location", "Parameter", "Statistic","Confidence (%)", "Tolerance (%)" });
		// Column 0 shows each variable's active flag as a checkbox; the returned editor is also
		// set whenever a row is written.
		_isActiveCheckbox = _inputTable.setCheckBoxCellEditor(0);
		// Columns 1 to 5 are read-only; their values come from the variables, not from typing.
		_inputTable.setColumnEnabled(false, 1);
		_inputTable.setColumnEnabled(false, 2);
		_inputTable.setColumnEnabled(false,	3);
		_inputTable.setColumnEnabled(false, 4);
		_inputTable.setColumnEnabled(false,	5);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		add(_inputTable.getScrollPane(), gbc);
		_inputTable.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );
		_inputTable.setColumnWidth(0, _inputTable.getColumnWidthFromData(0) );
		_inputTable.setColumnWidth(5, _inputTable.getColumnWidthFromData(5) );
	}

	/**
	 * Clears all the data for all controls in this tab.
	 */
	public void clear()
	{
		// Selecting all rows before the delete empties the table; the list is then replaced so it
		// matches the empty table.
		_inputTable.selectAll();
		_inputTable.deleteRow();
		_variableList = new ArrayList<MCOutputVariable>();
	}
	
	/**
	 * Removes a given variable from the table.
	 * 
	 * @param variable the variable to be removed.
	 */
	public void removeVariable(MCOutputVariable variable){
		if(_variableList.contains(variable))
		{
			int row = _variableList.indexOf(variable);
			// If the table has fewer rows than the list position, nothing is removed from either,
			// so the two stay aligned.
			if (_inputTable.getRowCount() < row+1){
				return;
			}
			_inputTable.deleteRow(row);
			_variableList.remove(row);
		}
	}

	/**
	 * Adds the given variable to the table.  If the variable
	 * passed in does not have a convergence criteria
	 * then it will be removed/ignored.
	 * 
	 * @param variable the variable to be added.
	 */
	public void addVariable(MCOutputVariable variable) {
		// A variable without convergence criteria is never listed; if it was shown earlier, its
		// row is dropped instead.
		if(variable.hasConv() == false){
			if(_variableList.contains(variable)) {
				int row = _variableList.indexOf(variable);
				if (_inputTable.getRowCount() < row+1){
					return;
				}
				_inputTable.deleteRow(row);
				_variableList.remove(row);
			}
			return;
		}
		// A variable already listed is rewritten in its own row rather than appended a second
		// time.
		if(_variableList.contains(variable))
		{
			addVariable(_variableList.indexOf(variable),variable);
		}
		else
		{
			addVariable(_variableList.size(),variable);			
		}
	}

	/**
	 * Adds the given variable to the table at the given row.
	 * 
	 * @param row the row to place this variable at.
	 * @param variable the variable to place in the table.
	 */
	public void addVariable(int row, MCOutputVariable variable) {
		// Row -1 means append. A single row whose Location cell is null, empty or a single space
		// is a blank placeholder, so it is reused as row 0 instead of adding a second row.
		if(row == -1){
			if(_inputTable.getRowCount() == 1){
				Object obj = _inputTable.getValueAt(0,1);
				if(obj == null){
					row = 0;
				}
				else{
					if(obj instanceof String){
						if(((String) obj).isEmpty() || ((String) obj).equals(" ")){
							row = 0;
						}
						else{
							_inputTable.appendRow();
							row = _inputTable.getRowCount()-1;	
						}
					}
					else{
						_inputTable.appendRow();
						row = _inputTable.getRowCount()-1;	
					}
				}
			} 
			else{
				_inputTable.appendRow();
				row = _inputTable.getRowCount()-1;	
			}
		}
		// Writing at the list size appends; otherwise the entry at that row is replaced.
		if(_variableList.size() == row){
			_variableList.add(row, variable);
		}
		else if(_variableList.size() <= row && _variableList.get(row) == null){
			_variableList.add(row, variable);
		} else {
			_variableList.set(row, variable);
		}
		_inputTable.setValueAt(variable.isActive(), row,0);
		_isActiveCheckbox.setSelected(variable.isActive());
		// Needs _alt, which fillPanel sets, to turn the proxy key into a location name.
		_inputTable.setValueAt(_alt.getSystem().getNameForKeyString(variable.getProxyName()), row,1);
		_inputTable.setValueAt(RssModelVariableSet.getParamName(variable.getModelVariableId()), row,2);
		_inputTable.setValueAt(variable.getStatistic(), row,3);
		_inputTable.setValueAt(variable.getConfidence(), row,4);
		_inputTable.setValueAt(variable.getRelTol(), row,5);
		// Every column, including Active, is disabled again after each write, so the table only
		// displays values.
		_inputTable.setColumnEnabled(false, 0);
		_inputTable.setColumnEnabled(false, 1);
		_inputTable.setColumnEnabled(false, 2);
		_inputTable.setColumnEnabled(false, 3);
		_inputTable.setColumnEnabled(false, 4);
		_inputTable.setColumnEnabled(false, 5);
	}
	
	/**
	 * Gets the currently selected row
	 * 
	 * @return getSelectedRow - integer value of the row that is selected
	 */
	public int getSelectedRow()
	{
		return _inputTable.getSelectedRow();
	}

	/**
	 * Fills the panel with the variables in the List data for the supplied alt.
	 * 
	 * @param data		List data to create panel from
	 * @param alt		RssAlt containing data
	 */
	public void fillPanel(MCAltPluginData data, RssAlt alt)
	{
		// clear runs before _alt changes, so no row from the previous alternative survives.
		clear();
		_alt = alt;
		_variableList.clear();	
		// Null data leaves the panel empty.
		if(data == null){
			return;
		}
		List<MCOutputVariable> varList = data.getOutputVariables();
		// Rows count only variables with convergence criteria, so row and i differ once one is
		// skipped. With three variables where the second has none, the third lands in row 1.
		int row = 0;
		for (int i=0;i<varList.size();i++){
			MCOutputVariable variable = varList.get(i);
			if(variable.hasConv()){
			_variableList.add(variable);
			_inputTable.setValueAt(variable.isActive(), row,0);
			_isActiveCheckbox.setSelected(variable.isActive());
			_inputTable.setCellEnabled(false, row, 0);
	        _inputTable.setValueAt(_alt.getSystem().getNameForKeyString(variable.getProxyName()), row,1);
	        _inputTable.setCellEnabled(false, row, 1);
	        _inputTable.setValueAt(RssModelVariableSet.getParamName(variable.getModelVariableId()), row,2);
	        _inputTable.setCellEnabled(false, row, 2);
	        _inputTable.setValueAt(variable.getStatistic(), row,3);
	        _inputTable.setCellEnabled(false, row, 3);
	        _inputTable.setValueAt(variable.getConfidence(), row,4);
	        _inputTable.setCellEnabled(false, row, 4);
		    _inputTable.setValueAt(variable.getRelTol(), row,5);
		    _inputTable.setCellEnabled(false, row, 5);
		    row++;}
		}
	}
}
