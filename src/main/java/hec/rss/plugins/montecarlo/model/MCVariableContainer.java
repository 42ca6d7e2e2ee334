package hec.rss.plugins.montecarlo.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds objects of type MCInputVariableImpl but allows for simple searching and retrieval.
 */

public class MCVariableContainer {

	private List<MCInputVariableImpl> _varList = new ArrayList<MCInputVariableImpl>();

	public MCVariableContainer(List<MCInputVariableImpl> varList) {
		_varList = varList;
	}

	/**
	 * @param name May be specified name or description depending on var type
	 * @param location
	 * @param parameter
	 * @return Sampled variate of the desired variable
	 */
	public Double getInputVariableVariate(String name, String location, String parameter) {
		// A missing variable yields 0.0, so callers cannot tell it apart from a variate of zero.
		MCInputVariableImpl var = getInputVariable(name, location, parameter);
		if (var == null) {
			return 0.0;
		}
		return var.getVariate();
	}

	/**
	 * @param name May be specified name or description depending on var type
	 * @param location
	 * @param parameter
	 * @return MCInputVariableImpl for desired variable
	 */
	public MCInputVariableImpl getInputVariable(String name, String location, String parameter) {
		// The first match in list order wins. Script variables are tried by description, then by
		// name.
		for (MCInputVariableImpl var : _varList) {
			if (var instanceof MCInputScriptVariable && ((MCInputScriptVariable)var).getDescription().equals(name) && var.getLocation().equals(location) && var.getParameter().equals(parameter)) {
				return var;
			}
			// script variables not matched by description may still match by name
			if (var.getVariableName().equals(name) && var.getLocation().equals(location) && var.getParameter().equals(parameter)) {
				return var;
			}
		}
		return null;
	}

}
