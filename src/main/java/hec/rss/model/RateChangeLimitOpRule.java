/*
 * Carries the rate-of-change limit settings of a rule: a direction, and a limit that is either
 * constant or looked up in a paired-value function. The step-based getter answers only for a
 * constant limit. The three-argument getter picks which of its inputs to interpolate on.
 */
package hec.rss.model;

import hec.model.PairedValues;
import hec.model.RunTimeStep;

/**
 * A rule that limits the rate of change of release, per hour: increasing (ROC type 1) or
 * decreasing (type 0). The limit is a constant (function type 0) or a function of the pool
 * level (1), the flow (2) or the elevation (3).
 */
public class RateChangeLimitOpRule extends OpRule {

	public static final int FUNCTION_CONSTANT = 0;
	public static final int FUNCTION_LEVEL = 1;
	public static final int FUNCTION_FLOW = 2;
	public static final int FUNCTION_ELEVATION = 3;

	int				_rocType;
	int				_functionType	= FUNCTION_CONSTANT;
	/**
	 * NEGATIVE_INFINITY means no constant limit has been set.
	 */
	double			_constantLimit	= Double.NEGATIVE_INFINITY;
	PairedValues	_limitFunction;

	public RateChangeLimitOpRule() {
	}

	public RateChangeLimitOpRule(String name) {
		super(name);
	}

	/**
	 * Returns 1 for a limit on increasing release, 0 on decreasing.
	 */
	public int getRocType() {
		return _rocType;
	}

	/**
	 * The ROC type, under the name the rate-limit checks use.
	 */
	public int getType_2() {
		return _rocType;
	}

	public int getFunctionType() {
		return _functionType;
	}

	/**
	 * Returns the constant limit; NEGATIVE_INFINITY for none.
	 */
	public double getRateOfChangeLimit(RunTimeStep step) {
		// A function-based rule returns NEGATIVE_INFINITY here, so callers must use the
		// three-argument form for those rules.
		return _functionType == FUNCTION_CONSTANT ? _constantLimit : Double.NEGATIVE_INFINITY;
	}

	/**
	 * Returns the limit at the level, flow or elevation its function uses; NEGATIVE_INFINITY
	 * for none.
	 */
	public double getRateOfChangeLimit(double level, double flow, double elevation) {
		if (_functionType == FUNCTION_CONSTANT)
			return _constantLimit;
		if (_limitFunction == null || _limitFunction.size() == 0)
			return Double.NEGATIVE_INFINITY;
		// Function type 3, and any other type not listed here, uses the elevation argument.
		double x = _functionType == FUNCTION_LEVEL ? level : _functionType == FUNCTION_FLOW ? flow : elevation;
		return _limitFunction.interpolateValue(x);
	}
}
