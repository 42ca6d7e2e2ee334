/*
 * Lists the lookback (hindcast) values of an alternative in a wizard table of a check box,
 * location, variable and default value, and keeps the wizard's validity flag in step with the
 * checked rows. fillCurrentPanel must run first: it stores the alternative, rebuilds the rows and
 * fills _paramIDS, which holds one parameter ID for each row. A selection listener copies the
 * selected row's ID into _paramID. A mouse handler and setSelection both block any checked row
 * whose default value is empty. getDefaultValue looks the value up again in the alternative's
 * hindcast data.
 */
package hec.rss.plugins.montecarlo.client;

import hec.lang.NamedType;
import hec.model.ModelVariable;
import hec.rss.model.HindcastData;
import hec.rss.model.RssAlt;
import hec.rss.model.RssModelVariableSet;
import hec.rss.model.RssSystem;
import hec.rss.plugins.montecarlo.model.MCInputLookbackVariable;
import hec.rss.plugins.montecarlo.model.MCInputStochasticVariableImpl;
import hec.rss.plugins.montecarlo.model.MCInputVariable;
import hec.rss.plugins.montecarlo.model.MCInputVariableImpl;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

@SuppressWarnings({"rawtypes","serial","unchecked"})
public class MCLookbackLocationWizardPanel extends MCVariableLocationWizardPanelImpl {

	private static final long serialVersionUID = -8457465812595818288L;
	public static final String PANEL_NAME = "Lookback Location and Parameter";

	// Parameter ID of the selected row; fillCurrentPanel can also preset it from the variable
	// being edited.
	int _paramID;
	// Parallel to the table rows: row i's parameter ID is at index i, because both are added
	// together in fillCurrentPanel.
	private Vector _paramIDS;
	private RssAlt _alt;

	/**
	 * Constructor
	 * @param parent
	 */
	public MCLookbackLocationWizardPanel(MCInputPanel currentPanel, MCVariableWizardDialog parent){	
		super(currentPanel, parent);
		buildPanel();
	}


	/**
	 * Build all controls for this wizard panel.
	 */
	private void buildPanel(){
		super.buildPanel(this,"Lookback Values",new String[]{"Location","Variable","Default Value"});
		_variableTable.getSelectionModel().addListSelectionListener( new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				int row = _variableTable.getSelectedRow();
				// With no selection the index is -1, so the first row's ID is used instead.
				if(row<0) {
					row=0;
				}
				// Guards against a table that has fewer entries in _paramIDS than the row index,
				// such as an empty table.
				if(row >= _paramIDS.size()) {
					return;
				}
				_paramID = (Integer)_paramIDS.get(row);
			}		
	    });
	}

	/**
	 * Add mouse and action listeners.
	 */
	@Override
	protected void addListeners(){
		_variableTable.addMouseListener(new MouseListener(){
			public void mousePressed(MouseEvent e) { }
			public void mouseExited(MouseEvent e) { }
			public void mouseEntered(MouseEvent e) { }
			public void mouseClicked(MouseEvent e) { }
			public void mouseReleased(MouseEvent e) {
				// A release in the check-box column flips that row's value by hand.
				if(_variableTable.getColumnModel().getSelectionModel().getMinSelectionIndex()==0){
					_variableTable.setValueAt(!(Boolean)_variableTable.getValueAt(_variableTable.getSelectedRow(),0),
							_variableTable.getSelectedRow(),0);
				}
				int count = isSelectedCheckBox(new ActionEvent(new Object(), 0, ""));
				// When multi-selection is on and the inherited count is positive, the row is
				// flipped again, so after a check-box click the two flips cancel out.
				if(_multiSelection && count > 0){
					_variableTable.setValueAt(!(Boolean)_variableTable.getValueAt(_variableTable.getSelectedRow(),0),
							_variableTable.getSelectedRow(),0);
				}
				// Only checked rows are validated. If none is checked, _isValid keeps its previous
				// value. The first checked row with an empty default value stops the loop with an
				// error.
				for(int i = 0; i < _variableTable.getNumRows();i++){
					if((Boolean)_variableTable.getValueAt(i,0)){
						if(_variableTable.getValueAt(i,3).equals("")){
							_isValid = false;
							_parent.setValidPanelControlsNextButton(true);
							JOptionPane.showMessageDialog(_parent,
									"Cannot create MC variable from lookback without a default value.\n"
									+"In order to create this variable, close the Random Variable Wizard,\n"
									+"then specify a value for this variable in the lookback tab.\n"
									+"Once a value is specified, you may use the Random Variable Wizard to create this variable.",
									"Lookback Variable Error", JOptionPane.ERROR_MESSAGE);
							return;
						}
						_isValid = true;
						_parent.setValidPanelControlsNextButton(true);
					}
				}		
			}
		});
	}

	// Returns {location, variable} for the selected row. Cells that are not Strings leave their
	// slot null.
	public String[] getSelectedTimeSeries(){
		int row = _variableTable.getSelectedRow();
		String[] selected = new String[2];
		if(_variableTable.getValueAt(row,1) != null && _variableTable.getValueAt(row,1) instanceof String){
			selected[0] = (String)_variableTable.getValueAt(row,1);
		}
		if(_variableTable.getValueAt(row,2) != null && _variableTable.getValueAt(row,2) instanceof String){
			selected[1] = (String)_variableTable.getValueAt(row,2);
		}
		if(_variableTable.getValueAt(row,3) != null && _variableTable.getValueAt(row,3)instanceof String){
			// Only String cells are copied. The default value column is appended to the variable,
			// so "Flow" and "5" give "Flow=5".
			selected[1]+="="+(String)_variableTable.getValueAt(row,3);
		}
		return selected;
	}

	public String getPanelName(){
		return PANEL_NAME;
	}

	public void fillPanel(NamedType dobj) {}

	/**
	 * Get the ID of the selected parameter
	 * @return the parameter ID
	 */
	public int getParamID(){
		return _paramID;
	}

	/**
	 * Fill in the table with a list of locations and time series names
	 * @param alt
	 * @param variable
	 * @return false if the given variable is already a lookback variable, true otherwise
	 */
	public boolean fillCurrentPanel(RssAlt alt, MCInputVariableImpl[] variable){
		// Stored for getDefaultValue, which reads the system and hindcast data from it.
		_alt = alt;
		RssSystem system=alt.getSystem();
		// Reset before the early returns, so the selection listener never sees entries from a
		// previous fill.
		_paramIDS = new Vector();
		if(system == null){
			return true;
		}
		if ( alt.getHindcastData() == null ){
			return true;
		}		
		// no table selection/variable selection
		if(variable == null){
			// A one-slot array holding null, so the variable[0] checks below treat this as
			// "nothing being edited".
			variable = new MCInputStochasticVariableImpl[1];
		} 
		// new variable wizard has been started, look for variable
		else {
			_paramID = variable[0].getParamId();
		}
		_variableTable.clearSelection();
		// The table is emptied so that _paramIDS, which was just recreated, stays aligned with the
		// rows appended below.
		_variableTable.setNumRows(0);
		_variableTable.deleteCells();
		int i;
		if(system==null){
			return true;
		}
		Vector hindcastVec = alt.getHindcastData();
		if(hindcastVec==null){
			return true;
		}
		int imax = hindcastVec.size();
		for (i=0;i<imax;i++){
			HindcastData hcd = (HindcastData)hindcastVec.elementAt(i);
			String loc = system.getNameForKeyString(hcd.getObjectKey());
			String varId = RssModelVariableSet.getVariableName(hcd.getVariableId());
			// add variable if:
			// it doesn't already exist as a lookback variable
			// and
			//    (MCInputVariableImpl is null)
			//    or
			//    (name of mcInut variable is within one of the hindcastData objects (loc and id atttributes))
			if(hcd == null 
					|| existsInTable(2,
							system.getNameForKeyString(hcd.getObjectKey()),RssModelVariableSet.getVariableName(hcd.getVariableId()))){
				if(variable[0] == null) {
					continue;
				}
				boolean isInVariableArray = false;
				for(int j = 0; j < variable.length; j++){
					if(loc.equals(variable[j].getLocation()) && varId.equals(variable[j].getParameter())) {
						isInVariableArray = true;
						break;
					}
				}
				if(!isInVariableArray){
					continue;
				}
			}
			// Only hindcast entries of type 1 become rows; getDefaultValue applies the same
			// filter.
			if (hcd.getType() == 1) {
				Vector row = new Vector();
				row.addElement(false);
				row.addElement(system.getNameForKeyString(hcd.getObjectKey()));
				row.addElement(RssModelVariableSet.getVariableName(hcd.getVariableId()));
				ModelVariable mv = RssModelVariableSet.getModelVariable(hcd.getVariableId());
				// The ID is added just before the row is appended, which keeps index i of
				// _paramIDS on row i.
				_paramIDS.add(mv.getParamId());
				row.addElement(hcd.getValueString());
				_variableTable.appendRow(row);
			}
		}

		// Every row that matches a passed variable is selected and checked. Each match replaces
		// the selection, so the last matching row ends up selected.
		for(i = 0; i < variable.length; i++){
			for(int j = 0;j < _variableTable.getRowCount(); j++){
				if(variable[i] != null && (_variableTable.getValueAt(j,1).equals(variable[i].getLocation())
						&& _variableTable.getValueAt(j,2).equals(variable[i].getParameter()))){
					_variableTable.setSelectedIndices(new int[]{j});
					_variableTable.setValueAt(true,_variableTable.getSelectedRow(),0);
				}
			}
		}
		// Returns false only when the first passed variable is already a lookback variable.
		if(variable != null && variable[0] != null && variable[0] instanceof MCInputLookbackVariable){
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Checks to see if row exists within the table
	 * @param row Vector of row (location,parameter)
	 * @return boolean
	 */
	private boolean rowExists(Vector row){
		// Compares on location (column 1) and variable (column 2) only; the default value is
		// ignored.
		for(int i = 0; i < _variableTable.getRowCount(); i++){
			if( row.get(1).equals(_variableTable.getValueAt(i,1)) && row.get(2).equals(_variableTable.getValueAt(i,2)) ) {
				return true;
			}		
		}
		return false;
	}

	public void fillEditPanel(MCInputVariable variable, String paramEqualString){
		// Only type 2 variables change the name field; other types leave it untouched.
		if(variable.getType()==2){
			_variableNameField.setText(paramEqualString);
		}
	}

	public Double[] getDefaultValue(){
		return getDefaultValue(getCurrentVariableLocation(), getCurrentVariableParameter());
	}

	// Returns the first type-1 hindcast entry whose location and variable names match, parsed as a
	// number. For example, a value string of "5" gives {5.0}, and no match gives null. A value
	// that does not parse makes Double.valueOf throw.
	public Double[] getDefaultValue(String Location, String Param){
		int i;
		RssSystem system=_alt.getSystem();
		Vector<?> hindcastVec = _alt.getHindcastData();
		int imax = hindcastVec.size();
		for (i=0;i<imax;i++){
			HindcastData hcd = (HindcastData)hindcastVec.elementAt(i);
			if (hcd.getType() == 1) {
				if(Location.equals(system.getNameForKeyString(hcd.getObjectKey()))
						&& Param.equals(RssModelVariableSet.getVariableName(hcd.getVariableId()))){
					return new Double[] {Double.valueOf(hcd.getValueString())};
				}
			}			
		}
		return null;
	}

	public String getCurrentVariableLocation(){
		// Columns 1 and 2 of the current row vector hold the location and variable names set in
		// fillCurrentPanel.
		return (String)getCurrentVariableVector().get(1);
	}

	public String getCurrentVariableParameter(){
		return (String)getCurrentVariableVector().get(2);
	}
	
	public void setSelection() {
		super.setSelection();
		// Unlike the mouse handler, every row is visited, and an unchecked row also sets _isValid
		// to true. The loop stops at the first checked row with an empty default, leaving _isValid
		// false.
		for(int i = 0; i < _variableTable.getNumRows();i++){
			if((Boolean)_variableTable.getValueAt(i,0) && _variableTable.getValueAt(i,3).equals("")){
				_isValid = false;
				_parent.setValidPanelControlsNextButton(true);
				JOptionPane.showMessageDialog(_parent,
						"Cannot create MC variable from lookback without a default value.\n"
						+"In order to create this variable, close the Random Variable Wizard,\n"
						+"then specify a value for this variable in the lookback tab.\n"
						+"Once a value is specified, you may use the Random Variable Wizard to create this variable.",
						"Lookback Variable Error", JOptionPane.ERROR_MESSAGE);
				break;
			}
			_isValid = true;
			_parent.setValidPanelControlsNextButton(true);
		}
		
	}

}
