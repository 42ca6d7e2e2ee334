/*
 * Lists each randomizable parameter of the reservoir operating rules in the alternative's system.
 * These are the rule's table values and, when its time-series function calls for them, a time
 * offset and a period average. Each table row has a matching entry at the same index in five
 * parallel vectors: reservoir, rule, parameter type, parameter id and controller op id.
 * fillCurrentPanel rebuilds the table and all five vectors together, so they stay the same length
 * as the table. Row selection, or getSelectedRuleParam, copies one row's entries into the
 * current-value fields that the getters return. The getDefaultValue methods walk the same rules
 * again to supply a rule's largest limit, or its value at a given time.
 */
package hec.rss.plugins.montecarlo.client;

import hec.data.Parameter;
import hec.heclib.util.HecTime;
import hec.rss.model.DownstreamCntrlOpRule;
import hec.rss.model.IndependentVariable;
import hec.rss.model.OpRule;
import hec.rss.model.OpSet;
import hec.rss.model.ReleaseFuncOpRule;
import hec.rss.model.ReservoirElement;
import hec.rss.model.RssAlt;
import hec.rss.model.RssSystem;
import hec.rss.model.StorageZone;
import hec.rss.model.TandemOpRule;
import hec.rss.plugins.montecarlo.model.MCInputResRuleVariable;
import hec.rss.plugins.montecarlo.model.MCInputStochasticVariableImpl;
import hec.rss.plugins.montecarlo.model.MCInputVariable;
import hec.rss.plugins.montecarlo.model.MCInputVariableImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MCResRuleLocationWizardPanel extends MCVariableLocationWizardPanelImpl {

	/**
	 * The name of this panel.
	 */
	public static final String PANEL_NAME = "Reservior Rule Parameter";
	/**
	 * _ruleIndex, _resIndex, _paramTypes, _paramIDs and _controllerOpIDS are indexed by table row
	 * and are refilled only by fillCurrentPanel.
	 */
	private Vector _ruleIndex;
	private Vector _resIndex;
	private Vector _paramTypes;
	private Vector _paramIDs;
	private Vector _controllerOpIDS;
	private int _resID;
	private int _ruleID;
	/**
	 * Parameter type: -1 for table values, 2 for the time-series offset and 3 for the period
	 * average.
	 */
	private int _paramType;
	private int _controllerOpID;
	private int _paramID;
	private RssAlt _alt;
	private MCVariableWizardDialog  _parent;



	/**
	 * Creates a new instance of this panel.
	 */
	public MCResRuleLocationWizardPanel(MCInputPanel panel,  MCVariableWizardDialog parent) {
		super(panel, parent);
		buildPanel();
		_parent = parent;
	}

	/**
	 * Build the GUI.
	 */
	private void buildPanel() {
		super.buildPanel(this, "Reservoir Rule Parameters", new String[]{"Reservoir", "Rule", "Randomized Parameter"});
		
		// If the current row changes, then update the selected reservoir, rule etc
		_variableTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			@Override
			public void valueChanged(ListSelectionEvent e) 
			{
				int row = _variableTable.getSelectedRow();
				// With no selection the listener falls back to row 0, so at least one row must
				// exist when it fires.
				if(row < 0){
					row = 0;
				}
				
				//Get the reservoir and rule from the row that has been selected from the table
				_resID = (Integer)_resIndex.get(row);
				_ruleID = (Integer)_ruleIndex.get(row);
				_paramType = (Integer)_paramTypes.get(row);
				_paramID = (Integer)_paramIDs.get(row);
				_controllerOpID = (Integer)_controllerOpIDS.get(row);
			}
		});
	}
	public int getParamID(){
		return _paramID;
	}

	public String[] getSelectedRuleParam() 
	{
		int row = _variableTable.getSelectedRow();
		String[] selected = new String[2];
		// selected[0] joins column 1 (reservoir) and column 2 (rule), for example "Res1 - Spill
		// Rule". selected[1] holds the rule alone.
		if(_variableTable.getValueAt(row, 1) != null && _variableTable.getValueAt(row, 1) instanceof String)
		selected[0] = (String)_variableTable.getValueAt(row, 1);
		if(_variableTable.getValueAt(row, 2) != null && _variableTable.getValueAt(row, 2) instanceof String)
		selected[0] += " - " + (String)_variableTable.getValueAt(row, 2);
		if(_variableTable.getValueAt(row, 2) != null && _variableTable.getValueAt(row, 2) instanceof String)
		selected[1] = (String)_variableTable.getValueAt(row, 2);
		// As in the selection listener, the current-value fields are refreshed from this row.
		_resID = (Integer)_resIndex.get(row);
		_ruleID = (Integer)_ruleIndex.get(row);
		_paramType = (Integer)_paramTypes.get(row);
		_paramID = (Integer)_paramIDs.get(row);
		_controllerOpID = (Integer)_controllerOpIDS.get(row);
		return selected;
	}	
	public int[] getSelectedIndices(){
		
		List<Integer> selected = new ArrayList<Integer>();
		// Collects every row whose checkbox in column 0 is ticked, in table order.
		for(int i = 0; i < _variableTable.getRowCount(); i++){
			if((Boolean)_variableTable.getValueAt(i, 0))
				selected.add(i);
		}
		int[] indices = new int[selected.size()];
		for(int i = 0; i < selected.size(); i++)
			indices[i] = selected.get(i);
		return indices;
		
	}

	@Override
	public String getPanelName() {
		return PANEL_NAME;
	}

	public int getReserviorID(){
		return _resID;
	}
	
	public int getReserviorID(int row){
		return (Integer)_resIndex.get(row);
	}
	
	public int getRuleID(){
		return _ruleID;
	}
	
	public int getRuleID(int row){
		// Unlike the other row getters, this one also overwrites the current rule id.
		_ruleID  = (Integer)_ruleIndex.get(row);
		return _ruleID;
	}
	
	public void setReserviorID(int id){
		_resID = id;
	}
	
	public void setRuleID(int id){
		_ruleID = id;
	}
	public int getParamType(){
		return _paramType;
	}
	public int getParamType(int row){
		
		return (Integer)_paramTypes.get(row);
	}
	public int getControllerOpID(){
		return _controllerOpID;
	}
	public int getControllerOpID(int row){
		return (Integer)_controllerOpIDS.get(row);
	}
	public void setControllerOpID(int id)
	{
		_controllerOpID = id;
	}

	/**
	 * Part of the required WizardPanel interface.
	 */
	@Override
	public boolean fillCurrentPanel( RssAlt alt, MCInputVariableImpl[] variable) 
	{
		_alt = alt;
		RssSystem system = alt.getSystem();
		
		// The table is cleared before the null-system check, so a system with no elements leaves
		// an empty table.
		_variableTable.clearSelection();
		_variableTable.setNumRows(0);
		_variableTable.deleteCells();
		
		if (system == null)
		{
			_variableTable.setNumRows(0);
			return true;
		}
		if(variable == null){
			variable = new MCInputStochasticVariableImpl[1];
		}
		else{
			// When editing, the parameter id starts from the first variable and can be replaced
			// later by a row selection.
			_paramID = variable[0].getParamId();
		}
		
		Vector reservoirNames = system.getElementVectorByClass("hec.rss.model.ReservoirElement");
		List rules = new ArrayList();
		_resIndex = new Vector();
		_ruleIndex = new Vector();
		_paramTypes = new Vector();
		_paramIDs = new Vector();
		_controllerOpIDS = new Vector();
		boolean lag = false;
		double lagValue = 0;
		boolean period = false;
		double periodValue = 0;
		double maxValue = 0;
		int paramID = 0;
		for(int i = 0; i < reservoirNames.size(); i++){
			if(reservoirNames.get(i) instanceof ReservoirElement){
				ReservoirElement reservoir = (ReservoirElement)reservoirNames.get(i);
				// The operation set comes from the alternative's selection for this reservoir. A
				// missing set leaves no zones and no rules.
				int opSetID = alt.getResOpSetSelection(reservoir._index);
				OpSet opSet = reservoir.getReservoirOp().getOperationSet(opSetID);
				Vector<StorageZone> zoneVec = opSet != null ? opSet.getZoneVector() : new Vector<StorageZone>();
				for(int j = 0; j < zoneVec.size(); j++){
					// Every zone of the set runs initializeCompute before its rules are read.
					zoneVec.get(j).initializeCompute();
				}
				rules = new ArrayList();
				if(opSet != null)
					opSet.getRules(rules);
				for(int j = 0; j < rules.size(); j++){
					// The flags and values are reset for each rule, so a lag or period found on
					// one rule is not carried into the next rule.
					lag = false;
					period = false;
					maxValue = 0;
					paramID = 0;
					OpRule rule = (OpRule)rules.get(j);
					// Don't add parameters that are already in the table
					if(existsInTable(1, reservoir.getName(), rule.getDisplayName())){
						if(variable[0] != null){
							int count = 0;
							for(int k = 0; k < variable.length; k++){
								if(reservoir.getName().equals(variable[k].getLocation()) && variable[k].getParameter().contains(rule.getDisplayName()))
									count++;
							}
							if(count == 0)
								continue;
						}
						else
							continue;
					}
					
					// Only downstream-control and release-function rules are offered, and tandem
					// rules are excluded from them.
					if(rule.isDnstrmRule() || rule instanceof ReleaseFuncOpRule){
						// Don't list tandem rules.
						if(rule instanceof TandemOpRule)
							continue;
						IndependentVariable indVar = rule.isDnstrmRule() ? ((DownstreamCntrlOpRule)rule).getIndependentVariable() : ((ReleaseFuncOpRule)rule).getIndependentVariable();
						if(indVar != null){
							paramID = indVar.getModelVariable().getParamId();
							maxValue = getLargestLimitValue(rule);
							// Offset and period rows are considered only for independent-variable
							// type 2 or 3, or a model-variable type of 3. The time-series function
							// name is then matched against entries 2 and 3 of TS_FUNCTION_STRINGS.
							if(indVar.getType() == 2 || indVar.getType() == 3 || indVar.getModelVariable().getType() == 3){
								if(IndependentVariable.TS_FUNCTION_STRINGS[2].equals(indVar.getTimeSeriesFunction())){
									lag = true;
									// The lag is negated for display, so a lag of 2 appears as "TS
									// Offset = -2.0".
									lagValue = indVar.getTimeSeriesLag()*-1d;
								}
								if(IndependentVariable.TS_FUNCTION_STRINGS[3].equals(indVar.getTimeSeriesFunction())){
									period = true;
									periodValue = indVar.getTimeSeriesPeriod();
								}
							}
						}
						// Each appended row has one matching add to each of the five vectors,
						// which keeps row indices aligned. Any new row kind must do the same.
						Vector row = new Vector();
						row.addElement(false);
						row.addElement(reservoir.getName());
						_resIndex.add(reservoir.getIndex());
						row.addElement(rule.getName());
						_ruleIndex.add(rule.getIndex());
						_controllerOpIDS.add(rule.getController().getIndex());
						row.addElement("Table Values, Max Value = " + maxValue);
						_variableTable.appendRow(row);
						_paramTypes.add(-1);
						_paramIDs.add(paramID);
						// Also put in the lag.
						if(lag){
								row = new Vector();
								row.addElement(false);
								row.addElement(reservoir.getName());
								row.addElement(rule.getName());
								row.addElement("TS Offset = " + lagValue);
								_resIndex.add(reservoir.getIndex());
								_ruleIndex.add(rule.getIndex());
								_controllerOpIDS.add(rule.getController().getIndex());
								_paramTypes.add(2);
								_paramIDs.add(Parameter.PARAMID_TIMING_OFFSET);
								_variableTable.appendRow(row);
						
						}
						// Also put in the period.
						if(period){
								row = new Vector();
								row.addElement(false);
								row.addElement(reservoir.getName());
								row.addElement(rule.getName());
								row.addElement("TS Per Avg = " + periodValue);
								_resIndex.add(reservoir.getIndex());
								_ruleIndex.add(rule.getIndex());
								_controllerOpIDS.add(rule.getController().getIndex());
								_paramTypes.add(3);
								_variableTable.appendRow(row);
								_paramIDs.add(Parameter.PARAMID_TIMING_PERIOD);
						}
							
					}
				}
			}
		}
		// Set the row selected if it is already there
		for(int i = 0; i < variable.length; i++){
			for(int j = 0; j < _variableTable.getRowCount(); j++){
				// Marks every row whose reservoir and rule-name columns equal an input variable's
				// location and parameter.
				if(variable[i] != null && _variableTable.getValueAt(j, 1).equals(variable[i].getLocation()) && _variableTable.getValueAt(j, 2).equals(variable[i].getParameter())){
					_variableTable.setSelectedIndices(new int[]{j});
		        	_variableTable.setValueAt(true,_variableTable.getSelectedRow(),0);
				}
			}
		}
		if(variable != null && variable[0] != null && variable[0] instanceof MCInputResRuleVariable)
		return false;
		else
		return true;
	}
	
	private void setSelectedRule(String ruleName){
		for(int r = 0; r < _variableTable.getRowCount(); r++){
    		Vector row = _variableTable.getRow(r);
			String rule = (String)row.get(2);
			// Selects every row whose rule name is a prefix of ruleName. This can include a rule's
			// table, offset and period rows together.
			if(ruleName.startsWith(rule)){
				this._variableTable.setRowSelectionInterval(r, r, true);
			}
		}
	}

	public void fillEditPanel(MCInputVariable variable, String paramEqualString) 
	{   
		// Only variables of type 1 fill the panel; other types leave it unchanged.
		if(variable.getType() == 1){
			_variableNameField.setText(paramEqualString);
			_paramID = ((MCInputResRuleVariable)variable).getParamId();
			setRuleID(((MCInputResRuleVariable)variable).getRuleID());
			setReserviorID(((MCInputResRuleVariable)variable).getReserviorID());
			setSelectedRule(variable.getParameter());
		}

	}

	@Override
	public Double[] getDefaultValue() {
		return getDefaultValue(this.getCurrentVariableLocation(), this.getCurrentVariableParameter(), null);
	}

	@Override
	public Double[] getDefaultValue(String Location, String Param) {
		return getDefaultValue(Location, Param, null);
	}
	
	/**
	 * The largest limit of a release function or downstream control rule; 0 when it has neither
	 * a table nor a record.
	 */
	private static double getLargestLimitValue(OpRule rule) {
		// Any rule that is not downstream-control is treated as a release-function rule, so
		// callers must filter the rules first.
		if(!rule.isDnstrmRule())
			return ((ReleaseFuncOpRule)rule).getLargestLimitValue();
		DownstreamCntrlOpRule dsRule = (DownstreamCntrlOpRule)rule;
		if(dsRule.getFunctionRelease() != null)
			return dsRule.getFunctionRelease().getLargestValue();
		// A downstream rule uses its release function if present, then its seasonal record, and
		// otherwise 0.
		return dsRule.getSeasonalRecord() != null ? dsRule.getSeasonalRecord().getLargestValue() : 0;
	}

	public Double[] getDefaultValue(String Location, String Param, HecTime time) {
		RssSystem system = _alt.getSystem();
		
		Vector reservoirNames = system.getElementVectorByClass("hec.rss.model.ReservoirElement");
		List rules = new ArrayList();
		double maxValue = 0;
		for(int i = 0; i < reservoirNames.size(); i++){
			if(reservoirNames.get(i) instanceof ReservoirElement){
				ReservoirElement reservoir = (ReservoirElement)reservoirNames.get(i);
				int opSetID = _alt.getResOpSetSelection(reservoir._index);
				rules = new ArrayList();
				OpSet opSet = reservoir.getReservoirOp().getOperationSet(opSetID);
				if(opSet != null)
					opSet.getRules(rules);
				for(int j = 0; j < rules.size(); j++){
					OpRule rule = (OpRule)rules.get(j);
					if(rule.isDnstrmRule() || rule instanceof ReleaseFuncOpRule){
						// Don't return values for tandem rules.
						if(rule instanceof TandemOpRule)
							continue;
						IndependentVariable indVar = rule.isDnstrmRule() ? ((DownstreamCntrlOpRule)rule).getIndependentVariable() : ((ReleaseFuncOpRule)rule).getIndependentVariable();
						if(indVar != null){
							// With no time, the rule's largest limit is used. Otherwise its
							// seasonal record is interpolated at that time.
							if(time == null)
								maxValue = getLargestLimitValue(rule);
							else{
								maxValue = (rule.isDnstrmRule() ? ((DownstreamCntrlOpRule)rule).getSeasonalRecord() : ((ReleaseFuncOpRule)rule).getSeasonalRecord()).interpolate(time);
							}
							if(Location.equals(reservoir.getName())){
								// Param matches a rule by its whole name, or by the text before
								// its first colon. For example, "Spill Rule:Max" matches "Spill
								// Rule". The first matching reservoir and rule gives a one-element
								// array; no match gives null.
								if(Param.equals(rule.getName()) || (Param.contains(":") && Param.substring(0, Param.indexOf(":")).equals(rule.getName())))
									return new Double[]{maxValue};
							}
						}
					}
				}
			}
		}
		return null;
	}

	@Override
	public String getCurrentVariableLocation() 
	{
		return (String)this.getCurrentVariableVector().get(1);
	}

	@Override
	public String getCurrentVariableParameter() 
	{
		return (String)getCurrentVariableVector().get(2);
	}

	public Double[] getDefaultValue(HecTime time) {
		// A null time here gives the largest-limit value, the same as getDefaultValue().
		return getDefaultValue(this.getCurrentVariableLocation(), this.getCurrentVariableParameter(), time);
	}
}
