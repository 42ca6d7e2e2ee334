/*
 * An immutable record that ties a factor to one local flow of a junction, named by the junction's
 * id string and the flow's name.
 */
package hec.rss.model;

import java.io.Serializable;

/**
 * A factor on a local inflow of a junction (by the junction's key string and the local flow
 * name).
 */
public class InflowLocationFactor implements Serializable {

	private String _junctionId;
	private String _localFlowName;
	/**
	 * The only constructor overwrites this default.
	 */
	private double _factor = 1.0;

	public InflowLocationFactor(String junctionId, String localFlowName, double factor) {
		_junctionId = junctionId;
		_localFlowName = localFlowName;
		_factor = factor;
	}

	public String getJunctionId() {
		return _junctionId;
	}

	public String getLocalFlowName() {
		return _localFlowName;
	}

	public double getFactor() {
		return _factor;
	}
}
