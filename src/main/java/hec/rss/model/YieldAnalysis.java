/*
 * Holds a yield analysis's reservoir name, demand and iteration limit with plain getters and
 * setters; nothing is checked, and unset values stay null or zero.
 */
package hec.rss.model;

/**
 * An analysis of the yield of reservoirs (the demand they can meet) in an alternative: the
 * reservoir, the demand on it and the most iterations the analysis may take.
 */
public class YieldAnalysis {

	String	_reservoirName;
	double	_demand;
	int		_maxIterations;

	public String getReservoirName() {
		return _reservoirName;
	}

	public void setReservoirName(String name) {
		_reservoirName = name;
	}

	public double getDemand() {
		return _demand;
	}

	public void setDemand(double demand) {
		_demand = demand;
	}

	public int getMaxIterations() {
		return _maxIterations;
	}

	public void setMaxIterations(int maxIterations) {
		_maxIterations = maxIterations;
	}
}
