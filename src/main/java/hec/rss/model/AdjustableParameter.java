package hec.rss.model;

import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.heclib.util.doubleArrayContainer;
import hec.lang.NamedType;
import hec.model.RunTimeStep;

import java.lang.reflect.Field;

/**
 * Class for a regulated or adjustable parameter within the
 * simulation.  Adjustable parameters have two main components: the first is
 * a function that defines the bounds of the parameter and calculates the
 * actual value of the parameter once the current set value has been calculated.
 * The second is the controller that determines the current set value of the
 * parameter in question.
 * 
 * A function must be set into the parameter in order for the parameter to be valid.
 */
public class AdjustableParameter extends NamedType implements RssReturnStatusConstants {
	
	/**
	 * Keep this constant so that serialized parameters still load.
	 */
	static final long serialVersionUID = 7638618062581756512L;
	
	/** Default value of the parameter */
	static double _defaultValue = 0.0;
	/** Default min value of the parameter */
	static double _defaultMinValue = 0.0;
	/** Default max value of the parameter */
	static double _defaultMaxValue = Double.MAX_VALUE;
	/** Default max rate of increase on the parameter */
	static double _defaultRateOfIncrease = Double.NEGATIVE_INFINITY;
	/** Default max rate of decrease on the parameter */
	static double _defaultRateOfDecrease = Double.NEGATIVE_INFINITY;
	
	/** The function that calculates the final value of the parameter and contains
	 * various limit information (like min / max limits) */
	Function _function;
	/** The current value for the parameter */
	double _value = _defaultValue;
	double _minValue = _defaultMinValue;
	double _maxValue = _defaultMaxValue;
	/** Maximum rate of increase for the parameter */
	double _maxRateOfIncrease = _defaultRateOfIncrease;
	/** Maximum rate of decrease for the parameter */
	double _maxRateOfDecrease = _defaultRateOfDecrease;
	/** Threshold below which a tested value falls back to the min value */
	double _minThresholdValue = _defaultMinValue;
	/** The controller that sets the current value of the parameter */
	transient Controller controller = null;
	/**
	 * Per-step values indexed by step.step. It is transient, so it is not serialized and must be
	 * set again with setValueTSContainer.
	 */
	transient doubleArrayContainer valueContainer;
	/** Reference to the OpController that sets the value of the parameter */
	transient OpController opController = null;
	
	/**
	 * Default constructor
	 */
	public AdjustableParameter() {
		super();
	}
	
	/**
	 * Constructor
	 * 
	 * @param function Function for the parameter
	 */
	public AdjustableParameter(Function function) {
		_function = function;
	}
	
	public void setValueTSContainer(doubleArrayContainer container) {
		valueContainer = container;
	}
	
	/**
	 * Clone method
	 */
	@Override
	public synchronized Object clone() {
		try {
			// super.clone() gives a shallow copy, so the function is shared with the copy.
			AdjustableParameter ap = (AdjustableParameter)super.clone();
			ap.controller = null;
			ap.opController = null;
			return ap;
		} catch (CloneNotSupportedException and) {
			return null;
		}
	}
	
	/**
	 * Sets the function for calculating the actual value for the parameter and
	 * determining the actual space within which a controller can set a new value
	 * 
	 * @param function Function
	 */
	public void setFunction(Function function) {
		_function = function;
	}
	
	/**
	 * Sets the bounds for the parameter (min, max) and the maximum rates of
	 * increase and decrease, copied from another parameter.  The min value is
	 * never set below zero.
	 * 
	 * @param ap Adjustable parameter to copy the constraints from
	 */
	public void setConstraints(AdjustableParameter ap) {
		if (ap == null) {
			return;
		}
		// The threshold is not copied, only the bounds and the rates.
		_minValue = ap._minValue;
		if (_minValue < 0.0) {
			_minValue = 0.0;
		}
		_maxValue = ap._maxValue;
		_maxRateOfIncrease = ap._maxRateOfIncrease;
		_maxRateOfDecrease = ap._maxRateOfDecrease;
	}
	
	/**
	 * Adds the bounds (min, max) and the maximum rates of increase and decrease
	 * of another parameter to the constraints of this one.  If this parameter
	 * still has its default constraints, the other parameter's constraints are
	 * copied instead.  An unlimited rate on either side leaves the summed rate
	 * unlimited.
	 * 
	 * @param ap Adjustable parameter to sum the constraints from
	 */
	public void sumConstraints(AdjustableParameter ap) {
		if (ap == null) {
			return;
		}
		// A parameter still on its defaults copies instead of summing, so 0 + min and MAX_VALUE +
		// max are never added.
		if (hasDefaultParameters()) {
			setConstraints(ap);
			return;
		}
		// For min and max, NEGATIVE_INFINITY counts as unset: the other side's value is taken, or
		// the sum is skipped.
		if (_minValue == Double.NEGATIVE_INFINITY) {
			_minValue = ap._minValue;
		} else if (ap._minValue != Double.NEGATIVE_INFINITY) {
			_minValue += ap._minValue;
		}
		if (_minValue < 0.0) {
			_minValue = 0.0;
		}
		if (_maxValue == Double.NEGATIVE_INFINITY) {
			_maxValue = ap._maxValue;
		} else if (ap._maxValue != Double.NEGATIVE_INFINITY) {
			_maxValue += ap._maxValue;
		}
		// An unlimited rate on either side leaves the sum unlimited. Limits of 10 and 15 sum to
		// 25.
		if (_maxRateOfIncrease != Double.NEGATIVE_INFINITY) {
			if (ap._maxRateOfIncrease == Double.NEGATIVE_INFINITY) {
				_maxRateOfIncrease = ap._maxRateOfIncrease;
			} else {
				_maxRateOfIncrease += ap._maxRateOfIncrease;
			}
		}
		if (_maxRateOfDecrease == Double.NEGATIVE_INFINITY) {
			return;
		}
		if (ap._maxRateOfDecrease == Double.NEGATIVE_INFINITY) {
			_maxRateOfDecrease = ap._maxRateOfDecrease;
			return;
		}
		_maxRateOfDecrease += ap._maxRateOfDecrease;
	}
	
	/**
	 * Initializes the parameter by clearing its controller.
	 */
	public void initialize() {
		controller = null;
	}
	
	/**
	 * Gets the function associated with the parameter
	 * 
	 * @return Function
	 */
	public Function getFunction() {
		return _function;
	}
	
	/**
	 * Gets the current value of the parameter
	 * 
	 * @return value
	 */
	public double getCurrentValue() {
		return _value;
	}
	
	/**
	 * Sets the current value for the parameter
	 * 
	 * @param value Double value
	 */
	public void setCurrentValue(double value) {
		_value = value;
	}
	
	/**
	 * Sets the value for the parameter constraining the actual value so that the
	 * parameter does not exceed its bounds or its rate of increase or decrease
	 * 
	 * @param value New value for the parameter
	 * @param duration Duration of the time period previous to the period being
	 * set by this operation
	 * @return Actual value set for the parameter
	 */
	public double setValueConstrained(double value, double duration) {
		if (value < _minValue) {
			value = _minValue;
		} else if (value > _maxValue) {
			value = _maxValue;
		}
		double rate = value - _value;
		if (rate >= 0.0) {
			// NEGATIVE_INFINITY marks an unlimited rate. It has to be tested first, because
			// comparing against NEGATIVE_INFINITY * duration would always clamp the value to minus
			// infinity. Here duration must be in the same time unit as the rates; no conversion is
			// done.
			if (_maxRateOfIncrease == Double.NEGATIVE_INFINITY) {
				//skip, no limitation for increase
			}
			else if (rate > _maxRateOfIncrease * duration) {
				value = _value + _maxRateOfIncrease * duration;
			}
		}
		else {
			if (_maxRateOfDecrease == Double.NEGATIVE_INFINITY) {
				//skip, no limitation for decrease
			}
			else if (-rate > _maxRateOfDecrease * duration) {
				value = _value - _maxRateOfDecrease * duration;
			}
		}
		_value = value;
		return _value;
	}
	
	/**
	 * Sets the value for the parameter
	 * 
	 * @param value Value for the parameter
	 */
	public void setValue(double value) {
		_value = value;
	}
	
	/**
	 * Tests the new value for the parameter by checking it against the min / max
	 * bounds of the parameter, as well as against the rate of change limits
	 * relative to the previous value
	 * 
	 * @param value Value to test
	 * @param step Current time step
	 * @return Value to use for the parameter
	 */
	public double testValue(double value, RunTimeStep step) {
		double dts = step.getTimeStepSeconds();
		if (value > _maxValue) {
			value = _maxValue;
		}
		if (value < _minValue) {
			value = _minValue;
		}
		// Values under the threshold drop to _minValue, not up to the threshold. With a min of 0
		// and a threshold of 50, a value of 30 becomes 0.
		if (value < _minThresholdValue) {
			value = _minValue;
		}
		
		//See if we can grab the value in the time slot just preceding and constrain the value by the parameter ROC limitations
		double valprev;
		if (valueContainer != null) {
			valprev = valueContainer.array[step.getPrevStep()];
		} else {
			valprev = _value;
		}
		// NEGATIVE_INFINITY in the previous slot means there is no earlier value, so no rate limit
		// applies.
		if (valprev == Double.NEGATIVE_INFINITY) {
			return value;
		}
		// Rates are per hour and the step length is in seconds, so dts / 3600 turns the step into
		// hours. With a 6-hour step (21600 s), a previous value of 100, a tested value of 400 and
		// a max increase of 20, the rate is 300 / 6 = 50, so the value is cut to 100 + 20 * 6 =
		// 220. The result always lies between valprev and the bounded value.
		double rate = (value - valprev) / (dts / 3600.);
		if (value > valprev) {
			if (_maxRateOfIncrease == Double.NEGATIVE_INFINITY) {
				//skip, no limitation for increase
				return value;
			}
			if (rate > _maxRateOfIncrease) {
				value = valprev + _maxRateOfIncrease * (dts / 3600.);
			}
		}
		else if (value < valprev) {
			if (_maxRateOfDecrease == Double.NEGATIVE_INFINITY) {
				//skip, no limitation for decrease
				return value;
			}
			if (-rate > _maxRateOfDecrease) {
				value = valprev - _maxRateOfDecrease * (dts / 3600.);
			}
		}
		
		return value;
	}
	
	public double getMaxByIROC(RunTimeStep step) {
		// NEGATIVE_INFINITY is returned when no bound applies: the function is not an
		// AdjustableFlow, the rate is unlimited, there is no container, this is the first step, or
		// the previous slot is empty. Callers must treat it as no bound.
		double maxByIROC = Double.NEGATIVE_INFINITY;
		if (_function instanceof AdjustableFlow && _maxRateOfIncrease != Double.NEGATIVE_INFINITY) {
			if (valueContainer != null && step.step >= 1) {
				double dts = step.getTimeStepSeconds();
				double valprev = valueContainer.array[step.step - 1];
				if (valprev != Double.NEGATIVE_INFINITY) {
					maxByIROC = valprev + _maxRateOfIncrease * (dts / 3600.);
				}
			}
		}
		return maxByIROC;
	}
	
	public double getMinByDROC(RunTimeStep step) {
		double minByDROC = Double.NEGATIVE_INFINITY;
		if (_function instanceof AdjustableFlow && _maxRateOfDecrease != Double.NEGATIVE_INFINITY) {
			if (valueContainer != null && step.step >= 1) {
				double dts = step.getTimeStepSeconds();
				double valprev = valueContainer.array[step.step - 1];
				if (valprev != Double.NEGATIVE_INFINITY) {
					minByDROC = valprev - _maxRateOfDecrease * (dts / 3600.);
				}
			}
		}
		return minByDROC;
	}
	
	public double setValue(double value, RunTimeStep step, int timeStepsFromNow) {
		double dts = step.getTimeStepSeconds();
		if (value > _maxValue) {
			value = _maxValue;
		}
		if (value < _minValue) {
			value = _minValue;
		}
		// Writes a ramp into slots step.step to step.step + timeStepsFromNow - 1, each limited
		// against the slot before it. With a previous value of 100, a target of 400, a max
		// increase of 20 per hour, a 1-hour step and timeStepsFromNow = 3, the slots get 120, 140
		// and 160, and 160 is returned. The target is bounded once, before the loop. With a
		// container, step.step must be at least 1.
		for (int i = 0; i < timeStepsFromNow && step.step + i <= step.getTotalNumSteps(); ++i) {
			//See if we can grab the value in the time slot just preceding and constrain the value by the parameter ROC limitations
			double valprev;
			if (valueContainer != null) {
				valprev = valueContainer.array[step.step - 1 + i];
			} else {
				valprev = _value;
			}
			if (valprev == Double.NEGATIVE_INFINITY) {
				_value = value;
				if (valueContainer != null)
					valueContainer.array[step.step + i] = _value;
				continue;
			}
			// _value restarts from the target on every pass, so each slot is limited only against
			// its own predecessor.
			_value = value;
			double rate = (value - valprev) / (dts / 3600.);
			if (value > valprev) {
				if (_maxRateOfIncrease == Double.NEGATIVE_INFINITY) {
					//skip, no limitation for increase
				}
				else if (rate > _maxRateOfIncrease) {
					_value = valprev + _maxRateOfIncrease * (dts / 3600.);
				}
			}
			else if (value < valprev) {
				if (_maxRateOfDecrease == Double.NEGATIVE_INFINITY) {
					//skip, no limitation for decrease
				}
				else if (-rate > _maxRateOfDecrease) {
					_value = valprev - _maxRateOfDecrease * (dts / 3600.);
				}
			}
			
			if (valueContainer != null)
				valueContainer.array[step.step + i] = _value;
		}
		return _value;
	}
	
	/**
	 * Gets the value for the control for the parameter.  The value is determined by
	 * the controller for the given parameter.
	 * 
	 * @param step Current time step
	 * @return Computed value
	 */
	public double getControlledValue(RunTimeStep step) {
		if (controller != null) {
			_value = controller.getValue(this, step);
		}
		return _value;
	}
	
	/**
	 * Gets the value for the parameter
	 * 
	 * @param step Current time step
	 * @return Value
	 */
	public double getValue(RunTimeStep step) {
		double value = _value;
		if (valueContainer != null) {
			value = valueContainer.array[step.step];
		}
		// The floor here is zero, not _minValue. The cap is _maxValue.
		if (value < 0.0)
			value = 0.0;	//no negative releases
		if (value > _maxValue)
			value = _maxValue;
		return value;
	}
	
	/**
	 * Gets the value for the parameter at the previous time slot
	 * 
	 * @param step Current time step
	 * @return double
	 */
	public double getPreviousValue(RunTimeStep step) {
		// Returns NEGATIVE_INFINITY, the "no value" sentinel, when there is no container. With a
		// container, step.step must be at least 1.
		if (valueContainer != null)
			return valueContainer.array[step.step-1];
		else
			return Double.NEGATIVE_INFINITY;
	}
	
	/**
	 * Set the controller to allow the parameter to set the value of the parameter
	 * 
	 * @param controller Controller to set the value
	 */
	public void setController(Controller controller) {
		this.controller = controller;
	}
	
	/**
	 * Sets the OpController to allow the parameter to set the value of the parameter
	 * 
	 * @param controller OpController to set the value
	 */
	public void setOpController(OpController controller) {
		opController = controller;
	}
	
	/**
	 * Sets the minimum value for the parameter
	 * 
	 * @param value Double value
	 */
	public void setMinValue(double value) {
		_minValue = value;
	}
	
	/**
	 * Sets the maximum value for the parameter
	 * 
	 * @param value Double value
	 */
	public void setMaxValue(double value) {
		_maxValue = value;
	}
	
	/**
	 * Sets value for max rate of increases in the parameter
	 * 
	 * @param val Max rate (may be negative or zero indicating a lack of constraint)
	 */
	public void setMaxRateOfIncrease(double val) {
		// Zero or negative means no limit and is stored as NEGATIVE_INFINITY, the sentinel the
		// limiting code tests for.
		if (val <= 0.) {
			_maxRateOfIncrease = Double.NEGATIVE_INFINITY;
		}
		else {
			_maxRateOfIncrease = val;
		}
	}
	
	/**
	 * Sets value for max rate of increases in the parameter
	 * 
	 * @param val Max rate (may be negative or zero indicating a lack of constraint)
	 */
	public void setMaxRateOfIncrease(ParamDouble val) {
		double v = val.getValue();
		if (v <= 0.) {
			_maxRateOfIncrease = Double.NEGATIVE_INFINITY;
		}
		else {
			_maxRateOfIncrease = v;
		}
	}
	
	/**
	 * Sets value for max rate of decreases in the parameter
	 * 
	 * @param val Max rate (may be negative or zero indicating a lack of constraint)
	 */
	public void setMaxRateOfDecrease(double val) {
		if (val <= 0.) {
			_maxRateOfDecrease = Double.NEGATIVE_INFINITY;
		}
		else {
			_maxRateOfDecrease = val;
		}
	}
	
	/**
	 * Sets value for max rate of decreases in the parameter
	 * 
	 * @param val Max rate (may be negative or zero indicating a lack of constraint)
	 */
	public void setMaxRateOfDecrease(ParamDouble val) {
		double v = val.getValue();
		if (v <= 0.) {
			_maxRateOfDecrease = Double.NEGATIVE_INFINITY;
		}
		else {
			_maxRateOfDecrease = v;
		}
	}
	
	/**
	 * Gets the value for the min bound on the parameter
	 * 
	 * @return double
	 */
	public double getMinValue() {
		return _minValue;
	}
	
	/**
	 * Gets the value for the max bound on the parameter
	 * 
	 * @return double
	 */
	public double getMaxValue() {
		return _maxValue;
	}
	
	/**
	 * Gets the max rate of increase for the parameter
	 * 
	 * @return double
	 */
	public double getMaxRateOfIncrease() {
		return _maxRateOfIncrease;
	}
	
	/**
	 * Fills the given parameter with the max rate of increase for the parameter
	 * 
	 * @param param Parameter to fill
	 */
	public void getMaxRateOfIncrease(ParamDouble param) {
		// _function must be set, since the unit system comes from it.
		param.setValue(_maxRateOfIncrease);
		param.setUnitSystem(_function.getUnitSystem());
		param.setParameterId(Parameter.PARAMID_FLOW);
	}
	
	/**
	 * Gets the max rate of decrease for the parameter
	 * 
	 * @return double
	 */
	public double getMaxRateOfDecrease() {
		return _maxRateOfDecrease;
	}
	
	/**
	 * Fills the given parameter with the max rate of decrease for the parameter
	 * 
	 * @param param Parameter to fill
	 */
	public void getMaxRateOfDecrease(ParamDouble param) {
		param.setValue(_maxRateOfDecrease);
		param.setUnitSystem(_function.getUnitSystem());
		param.setParameterId(Parameter.PARAMID_FLOW);
	}
	
	/**
	 * Resets parameters to default constraints
	 */
	public void setDefaultParameters() {
		_minValue = _defaultMinValue;
		_maxValue = _defaultMaxValue;
		_minThresholdValue = _defaultMinValue;
		_maxRateOfIncrease = _defaultRateOfIncrease;
		_maxRateOfDecrease = _defaultRateOfDecrease;
	}
	
	public boolean hasDefaultParameters() {
		// Exact equality with the static defaults. Those statics are not final, so changing them
		// changes what counts as default.
		if (_minValue != _defaultMinValue) {
			return false;
		}
		if (_maxValue != _defaultMaxValue) {
			return false;
		}
		if (_maxRateOfIncrease != _defaultRateOfIncrease) {
			return false;
		}
		if (_maxRateOfDecrease != _defaultRateOfDecrease) {
			return false;
		}
		if (_minThresholdValue != _defaultMinValue) {
			return false;
		}
		return true;
	}
	
	public int initCurrentLimits(RunTimeStep step, int simNum) {
		if (_function instanceof PumpFlow)
		{
			_maxValue = 0.0;
	        return 0;
		}
		if (_function instanceof AdjustableFlow) {
			AdjustableFlow f = (AdjustableFlow)_function;
			double minLimitCap = 0;
			_maxValue = f.getCurrentCapacity(step);
			if (f.hasPowerPlant()) {
				PowerPlant pp = f.getPowerPlant();
				if (pp.isRestrictMaximum()) {
					_maxValue = Math.min(_maxValue, pp.getRestrictMaximum());
				}
				// The power plant minimum raises the threshold, not _minValue, so testValue drops
				// smaller releases to the min instead of lifting them. These methods only ever
				// raise the threshold; only setDefaultParameters lowers it.
				if (pp.isRestrictMinimum()) {
					minLimitCap = pp.getRestrictMinimum();
					_minThresholdValue = Math.max(_minThresholdValue, minLimitCap);
				}
				if (pp.isEfficiencyRelease()) {
					double htwk = pp.getPoolElevation(step);
					// tw is pool elevation minus tailwater elevation, so it holds the head. The
					// release is capped at the release for the efficiency reached at the current
					// max.
					double tw = htwk - pp.getTailwaterElevation(step);
					double eff = pp.calcEfficiency(htwk, tw, _maxValue);
					double q = pp.calcRelForMinEff(eff, htwk, tw, _maxValue);
					_maxValue = Math.min(_maxValue, q);
					
					// The flow argument is kept at 0.01 or above so the efficiency is never
					// evaluated at zero or negative flow.
					double currentLevelEff = pp.calcEfficiency(htwk, tw, Math.max(_minValue,0.01));
					double currentLevelRel = pp.calcRelForMinEff(currentLevelEff, htwk, tw, Math.max(_minValue,0.01));
					minLimitCap = currentLevelRel;
					_minThresholdValue = Math.max(_minThresholdValue, minLimitCap);
				}
			}
		}
		else if (_function instanceof ControlStructure) {
			_maxValue = ((ControlStructure)_function).getEstimatedFlow(step,simNum);
			if (_maxValue == Double.NEGATIVE_INFINITY) {
				_maxValue = 0;
			}
			// min, max and value are all set to the structure's flow, so the structure's release
			// is fixed rather than controlled. An unknown estimate (NEGATIVE_INFINITY) becomes
			// zero.
			_minValue = _maxValue;
			_value = _maxValue;
			_maxRateOfDecrease = ((ControlStructure)_function).getEstimatedROD(step,simNum);
			_maxRateOfIncrease = ((ControlStructure)_function).getEstimatedROI(step,simNum);
			
			if (opController != null) {
				opController.setCurrentOpValue(_value, -10, Integer.MIN_VALUE);
				opController.setCurMaxOpValue(_value, -10, Integer.MIN_VALUE);
				opController.setCurMinOpValue(_value, -10, Integer.MIN_VALUE);
				opController.maxReleaseArray[step.step] = -10.0;
			}
		}
		return 0;
	}
	
	public void recalcCurrentLimitsInst(RunTimeStep step, double htwk) {
		double minLimitCap = 0;
		if (_function instanceof PumpFlow) {
			_maxValue = 0.0;
			return;
		}
		if (_function instanceof AdjustableFlow) {
			AdjustableFlow f = (AdjustableFlow)_function;
			// The same elevation is passed as both the upper and the lower elevation.
			_maxValue = f.getCurrentCapacity(step, htwk, htwk);
			if (f.hasPowerPlant()) {
				PowerPlant pp = f.getPowerPlant();
				if (pp.isRestrictMaximum()) {
					_maxValue = Math.min(_maxValue, pp.getRestrictMaximum());
				}
				if (pp.isRestrictMinimum()) {
					minLimitCap = pp.getRestrictMinimum();
					_minThresholdValue = Math.max(_minThresholdValue, minLimitCap);
				}
				if (pp.isEfficiencyRelease()) {
					double tw = htwk - pp.getTailwaterElevation(step);
					double eff = pp.calcEfficiency(htwk, tw, _maxValue);
					double q = pp.calcRelForMinEff(eff, htwk, tw, _maxValue);
					_maxValue = Math.min(_maxValue, q);
					
					double currentLevelEff = pp.calcEfficiency(htwk, tw, Math.max(_minValue,0.01));
					double currentLevelRel = pp.calcRelForMinEff(currentLevelEff, htwk, tw, Math.max(_minValue, 0.01));
					minLimitCap = currentLevelRel;
					_minThresholdValue = Math.max(_minThresholdValue, minLimitCap);
				}
			}
		}
		else if (_function instanceof ControlStructure) {
			int simNum = 1;
			_maxValue = ((ControlStructure)_function).getRelease(htwk);
			if (_maxValue == Double.NEGATIVE_INFINITY) {
				_maxValue = 0;
			}
			_minValue = _maxValue;
			_value = _maxValue;

			// Sets both rates so that the jump from the previous slot to the structure's fixed
			// release is allowed. A previous value of 100, a new value of 160 and a 2-hour step
			// give an increase rate of 30 and a decrease rate of -30. These rates bypass
			// setMaxRateOfIncrease, so they can be zero or negative instead of NEGATIVE_INFINITY.
			// valueContainer must be set before this is called.
			_maxRateOfIncrease = ((_value - valueContainer.array[step.getPrevStep()]) / step.getTimeStepSeconds()) * 3600;
			_maxRateOfDecrease = - _maxRateOfIncrease;
		}
	}
	
	public void recalcCurrentLimits(RunTimeStep step, double[] release, double[] htwk, int simNum) {
		double minLimitCap = 0;
		if (_function instanceof PumpFlow) {
			_maxValue = 0.0;
	        return;
		}
		if (_function instanceof AdjustableFlow) {
			AdjustableFlow f = (AdjustableFlow)_function;
			
			_maxValue = f.getCurrentCapacity(step, release, htwk, simNum);
			if (f.hasPowerPlant()) {
				PowerPlant pp = f.getPowerPlant();
				if (pp.isRestrictMaximum()) {
					_maxValue = Math.min(_maxValue, pp.getRestrictMaximum());
				}
				if (pp.isRestrictMinimum()) {
					_minThresholdValue = Math.max(_minThresholdValue, pp.getRestrictMinimum());
				}
				if (pp.isEfficiencyRelease()) {
					double tw = pp.getTailwaterElevation(step);
					// simNum is 1-based; htwk[simNum-1] is the pool elevation for that run.
					tw = htwk[simNum-1] - tw;
					double eff = pp.calcEfficiency(htwk[simNum-1], tw, _maxValue);
					double q = pp.calcRelForMinEff(eff, htwk[simNum-1], tw, _maxValue);
					_maxValue = Math.min(_maxValue, q);
					
					double currentLevelEff = pp.calcEfficiency(htwk[simNum-1], tw, Math.max(_minValue,0.01));
					double currentLevelRel = pp.calcRelForMinEff(currentLevelEff, htwk[simNum-1], tw, Math.max(_minValue,0.01));
					minLimitCap = currentLevelRel;
					_minThresholdValue = Math.max(_minThresholdValue, minLimitCap);
				}
			}
		}
		else if (_function instanceof ControlStructure) {
			int simFlag = 1;
			if (step.isPerAvgTimeStep()) {
				_maxValue = ((ControlStructure) _function).periodAverageFlow(release, htwk, simNum);
			}
			else {
				_maxValue = ((ControlStructure) _function).getRelease(htwk[simNum-1]);
			}
			if (_maxValue == Double.NEGATIVE_INFINITY) {
				_maxValue = 0;
			}
			_minValue = _maxValue;
			_value = _maxValue;

			// Same rule as the instantaneous case: the rates allow exactly the change from the
			// previous slot, and valueContainer must be set.
			_maxRateOfIncrease = ((_value - valueContainer.array[step.getPrevStep()]) / step.getTimeStepSeconds()) * 3600;
			_maxRateOfDecrease = - _maxRateOfIncrease;
		}
	}
	
	double accumulateFlow(RunTimeStep step, double wsel, double[] releaseCap, double[] releasePlan) {
		double cf = 0.0;
		if (_function instanceof AdjustableFlow) {
			AdjustableFlow f = (AdjustableFlow)_function;
			cf = f.getMaxCapacityForElevation(wsel);
			//add max capacity at pool elev to the current plan capacity
			releaseCap[0] += cf;
		}
		else if (_function instanceof ControlStructure) {
			cf = ((ControlStructure)_function).getRelease(wsel);
			//add internal release at wsel to the current plan inflow
			releasePlan[0] += cf;
		}
		return cf;
	}

	@Override
	public Object getFieldObject(Field field) {
		Object obj = null;
		try {
			// If reflective access fails, the superclass's field handling is used instead.
			obj = field.get(this);
		} catch (IllegalAccessException e) {
			obj = super.getFieldObject(field);
		}
		return obj;
	}

	@Override
	public boolean setFieldObject(Field field, Object value) {
		boolean set = false;
		try {
			field.set(this, value);
			set = true;
		} catch (IllegalAccessException e) {
			set = super.setFieldObject(field, value);
		} catch (IllegalArgumentException e) {
			set = super.setFieldObject(field, value);
		}
		return set;
	}

}
