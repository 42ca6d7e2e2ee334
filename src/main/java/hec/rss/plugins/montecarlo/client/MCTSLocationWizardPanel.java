/*
 * Lists the time series records active in an alternative's system as table rows of a checkbox, a
 * location name and a variable name, so the user can pick the series a Monte Carlo variable
 * drives. fillCurrentPanel rebuilds the rows and ticks those matching the passed variables. Its
 * boolean result reports whether variable[0] is already a time series variable. The default-value
 * and current-location methods return null here.
 */
package hec.rss.plugins.montecarlo.client;

import hec.model.TSRecordProxy;
import hec.rss.model.RssAlt;
import hec.rss.model.RssModelVariableSet;
import hec.rss.model.RssSystem;
import hec.rss.plugins.montecarlo.model.MCInputStochasticVariableImpl;
import hec.rss.plugins.montecarlo.model.MCInputTSVariable;
import hec.rss.plugins.montecarlo.model.MCInputVariableImpl;

import java.util.Vector;

public class MCTSLocationWizardPanel extends MCVariableLocationWizardPanelImpl {
	private static final long serialVersionUID = 659939760624222928L;
	public static final String PANEL_NAME = "TS Location and Parameter";

	public MCTSLocationWizardPanel(MCInputPanel panel,
			MCVariableWizardDialog parent) {
		super(panel, parent);
		buildPanel();
	}

	private void buildPanel() {
		super.buildPanel(this, "Time Series", new String[] { "Location",
				"Variable" });
	}

	@Override
	public String getPanelName() {
		return PANEL_NAME;
	}

	@Override
	public boolean fillCurrentPanel(RssAlt alt, MCInputVariableImpl[] variable) {
		// A missing system or a missing input time series dataset ends the fill with true before
		// the table is touched.
		RssSystem system = alt.getSystem();
		if (system == null) {
			return true;
		} else if (alt.getInputTSDataSet() == null) {
			return true;
		}
		alt.getInputTSDataSet();
		_variableTable.clearSelection();
		_variableTable.setNumRows(0);
		_variableTable.deleteCells();
		if (system == null) {
			_variableTable.setNumRows(0);
			return true;
		} else {
			Vector reqTSProxyVec = system.getActiveTSProxies(null, 1);
			if (reqTSProxyVec == null) {
				return true;
			} else {
				if (variable == null) {
					variable = new MCInputStochasticVariableImpl[1];
				}
				Vector uniqueTSProxies = new Vector();
				for (int i = 0; i < reqTSProxyVec.size(); i++) {
					TSRecordProxy tsr = (TSRecordProxy) reqTSProxyVec
							.elementAt(i);
					if (tsr != null) {
						Vector row = new Vector();
						row.addElement(false);
						String name = system.getNameForKeyString(tsr.getName());
						String varId = RssModelVariableSet.getVariableName(tsr
								.getVariableId());
						// Joins location and variable into one key, so Dam A with Flow gives Dam
						// A-Flow; the key catches repeats within this pass.
						String key = name + "-" + varId;
						// Rows already listed are only shown again for the variable being edited
						if (uniqueTSProxies.contains(key)
								|| existsInTable(0, name, varId)
								|| existsInTable(4, name, varId)) {
							if (variable[0] == null) {
								continue;
							}

							int j;
							// The empty-bodied loop counts the leading entries of variable whose
							// location and parameter both equal this row's. j reaches
							// variable.length only when every entry matches, and only then is the
							// repeated row kept.
							for (j = 0; j < variable.length
									&& name.equals(variable[j]
											.getLocation())
									&& varId.equals(variable[j]
											.getParameter()); j++) {
							}
							if (j != variable.length) {
								continue;
							}
						}
						row.addElement(name);
						row.addElement(varId);
						uniqueTSProxies.addElement(key);
						_variableTable.appendRow(row);
					}
				}
				// Ticks column 0 of each row whose location and variable match any passed
				// variable. setSelectedIndices replaces the selection each time, so the last match
				// ends up selected.
				for (int i = 0; i < variable.length; i++) {
					for (int j = 0; j < _variableTable.getRowCount(); j++) {
						if (variable[i] != null
								&& _variableTable.getValueAt(j, 1).equals(
										variable[i].getLocation())
								&& _variableTable.getValueAt(j, 2).equals(
										variable[i].getParameter())) {
							_variableTable.setSelectedIndices(new int[] { j });
							_variableTable.setValueAt(true,
									_variableTable.getSelectedRow(), 0);
						}
					}
				}
				// False means variable[0] is an MCInputTSVariable; true covers no variable or any
				// other kind.
				if (variable == null
						|| variable[0] == null
						|| !(variable[0] instanceof MCInputTSVariable)) {
					return true;
				} else {
					return false;
				}
			}
		}

	}

	public void fillEditPanel(MCInputStochasticVariableImpl variable) {
		// Only distribution type 0 copies the parameter-equal string into the name field; other
		// types leave the field as it is.
		if (variable.getDistributionType() == 0) {
			_variableNameField.setText(variable.getParameterEqualString());
		}
	}

	@Override
	public Double[] getDefaultValue() {
		return null;
	}

	@Override
	public Double[] getDefaultValue(String Location, String Param) {
		return null;
	}

	@Override
	public String getCurrentVariableLocation() {
		return null;
	}

	@Override
	public String getCurrentVariableParameter() {
		return null;
	}
}
