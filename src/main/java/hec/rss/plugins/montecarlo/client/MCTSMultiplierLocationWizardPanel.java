/*
 * Offers inflow multipliers as Monte Carlo variables. The table gets one row per inflow location
 * factor of the alternative whose junction resolves, plus a final GlobalInflowMultiplier row. Each
 * row shows a checkbox, the location, the time series name and the current factor.
 * fillCurrentPanel keeps the alternative in _alt for the later default-value lookups, so it must
 * run before getDefaultValue. The selection listener sets _paramID to -1 on every selection
 * change, while fillCurrentPanel takes the id from the variable being edited.
 */
package hec.rss.plugins.montecarlo.client;

import hec.lang.NamedType;
import hec.rss.model.InflowLocationFactor;
import hec.rss.model.JunctionElement;
import hec.rss.model.RssAlt;
import hec.rss.plugins.montecarlo.model.MCInputStochasticVariableImpl;
import hec.rss.plugins.montecarlo.model.MCInputTSMultiplierVariable;
import hec.rss.plugins.montecarlo.model.MCInputVariableImpl;

import java.util.List;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MCTSMultiplierLocationWizardPanel extends
		MCVariableLocationWizardPanelImpl {
	private static final long serialVersionUID = -2599522888762513880L;
	public static final String PANEL_NAME = "TS Multiplier Location and Parameter";
	/**
	 * Id of the edited variable's parameter, or -1 once the table selection has changed.
	 */
	private int _paramID;
	private RssAlt _alt;

	public MCTSMultiplierLocationWizardPanel(MCInputPanel panel,
			MCVariableWizardDialog parent) {
		super(panel, parent);
		buildPanel();
	}

	private void buildPanel() {
		super.buildPanel(this, "Time Series Multiplier", new String[] {
				"Location", "Time Series", "Value" });
		_variableTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {

					// Any selection change clears the stored parameter id
					@Override
					public void valueChanged(ListSelectionEvent e) {
						int row = _variableTable.getSelectedRow();
						if (row < 0) {
							row = 0;
						}
						_paramID = -1;

					}
				});
	}

	@Override
	public String getPanelName() {
		return PANEL_NAME;
	}

	@Override
	public boolean fillCurrentPanel(RssAlt alt, MCInputVariableImpl[] variable) {
		_alt = alt;
		_variableTable.clearSelection();
		_variableTable.setNumRows(0);
		_variableTable.deleteCells();
		// A null array, or one with a null first entry, is replaced by a one-slot array holding
		// null, so later code can read variable[0] without a null check on the array.
		if (variable != null && variable[0] != null) {
			_paramID = variable[0].getParamId();
		} else {
			variable = new MCInputStochasticVariableImpl[1];
		}
		List<InflowLocationFactor> inflowFactorLocations = alt
				.getLocationInflowFactors();
		// The extra last row holds the global inflow multiplier
		for (int i = 0; i < inflowFactorLocations.size() + 1; i++) {
			InflowLocationFactor inflowLocationFactor = null;
			String location = "";
			String varName = "";
			// A factor whose junction id finds no object in the system gets no row.
			if (i < inflowFactorLocations.size()) {
				inflowLocationFactor = inflowFactorLocations.get(i);
				NamedType objectKeyForString = alt.getSystem()
						.getObjectForKeyString(
								inflowLocationFactor.getJunctionId());
				if (objectKeyForString == null) {
					continue;
				}
				location = ((JunctionElement) objectKeyForString)
						.getName();
				varName = inflowLocationFactor.getLocalFlowName();
			}else{
				location = "GlobalInflowMultiplier";
				varName =  "GlobalInflowMultiplier";
			}
			// A pair reported by existsInTable(4, ...) is left out unless it belongs to the
			// variables being edited, so editing still shows the variable's own rows.
			if(!existsInTable(4, location, varName) || existInVariableArray(variable,location,varName)){
				Vector<Object> row = new Vector<Object>();
				row.addElement(false);
				row.addElement(location);
				row.addElement(varName);
				// The last pass takes the alternative's global factor; earlier passes take the
				// location's own factor, stored as text in the Value column.
				if(i==inflowFactorLocations.size()){
					row.addElement(String.valueOf(alt.getGlobalInflowFactor()));
				}else{
					row.addElement(String.valueOf(inflowLocationFactor.getFactor()));
				}
				_variableTable.appendRow(row);
			}
		}

		for (int i = 0; i < variable.length; i++) {
			for (int j = 0; j < _variableTable.getRowCount(); j++) {
				if (variable[i] != null && _variableTable.getValueAt(j, 1).equals(variable[i].getLocation())
						&& _variableTable.getValueAt(j, 2).equals(variable[i].getParameter())) {
					_variableTable.setSelectedIndices(new int[] { j });
					_variableTable.setValueAt(true,
							_variableTable.getSelectedRow(), 0);
				}
			}
		}
		// Read again after the rows are ticked, since the selection changes above go through the
		// listener that sets _paramID to -1.
		if (variable[0] != null) {
			_paramID = variable[0].getParamId();
		}
		if (variable == null
				|| variable[0] == null
				|| !(variable[0] instanceof MCInputTSMultiplierVariable)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * True when any entry matches both location and parameter; a null array or a null first entry
	 * gives false without looking further.
	 */
	private boolean existInVariableArray(MCInputVariableImpl[] variable, String location2,
			String varName) {
		if(variable != null && variable[0] != null){
			for (int i = 0; i<variable.length;i++){
				if(variable[i].getLocation().equals(location2) && variable[i].getParameter().equals(varName)) return true;
			}
			return false;
		}else return false;
	}
	
	public void fillEditPanel(MCInputStochasticVariableImpl variable,
			String paramEqualString) {
		_variableNameField.setText(paramEqualString);
	}

	public int getParamID() {
		return _paramID;
	}

	/**
	 * Looks up the factor for the selected row's location and parameter, taken from columns 1 and
	 * 2 of its row vector. The one-element result holds the global factor for
	 * GlobalInflowMultiplier, otherwise the factor of the last matching location. It stays null
	 * when nothing matches.
	 */
	@Override
	public Double[] getDefaultValue() {
		String Location=this.getCurrentVariableLocation();
		String Param=this.getCurrentVariableParameter();
		Double[] output=new Double[1];
		if(Location.equals("GlobalInflowMultiplier")){
			output[0]=_alt.getGlobalInflowFactor();
		}else{
			List<InflowLocationFactor> inflowFactorLocations = _alt
					.getLocationInflowFactors();
			for (InflowLocationFactor inflowLocationFactor: inflowFactorLocations) {
				NamedType objectKeyForString = _alt.getSystem()
						.getObjectForKeyString(inflowLocationFactor
								.getJunctionId());
				if (objectKeyForString == null) {
					continue;
				}
				String currLoc = ((JunctionElement) objectKeyForString)
						.getName();
				String varName = inflowLocationFactor
						.getLocalFlowName();
				if(Location.equals(currLoc) && Param.equals(varName)){
					output[0]=inflowLocationFactor.getFactor();
				}
			}
		}
		return output;
	}

	@Override
	public String getCurrentVariableLocation() {
		return (String) this.getCurrentVariableVector().get(1);
	}

	@Override
	public String getCurrentVariableParameter() {
		return (String) this.getCurrentVariableVector().get(2);
	}

	/**
	 * Same lookup as the no-argument form, but for a given location and parameter instead of the
	 * selected row.
	 */
	@Override
	public Double[] getDefaultValue(String Location, String Param) {
		Double[] output=new Double[1];
		if(Location.equals("GlobalInflowMultiplier")){
			output[0]=_alt.getGlobalInflowFactor();
		}else{
			List<InflowLocationFactor> inflowFactorLocations = _alt
					.getLocationInflowFactors();
			for (InflowLocationFactor inflowLocationFactor: inflowFactorLocations) {
				NamedType objectKeyForString = _alt.getSystem()
						.getObjectForKeyString(inflowLocationFactor
								.getJunctionId());
				if (objectKeyForString == null) {
					continue;
				}
				String currLoc = ((JunctionElement) objectKeyForString)
						.getName();
				String varName = inflowLocationFactor
						.getLocalFlowName();
				if(Location.equals(currLoc) && Param.equals(varName)){
					output[0]=inflowLocationFactor.getFactor();
				}
			}
		}
		return output;
	}
}
