/*
 * Base of the zone rules: each rule reads its limit per step from a time-series container bound by
 * initialize, and turns it into an OpValue for the compute. The controller reference supplies the
 * system, the reservoir and the proxy name, and the system is cached so getSystem still answers
 * without a controller. Subclasses override getOpValue, evaluateRule and the is* flags to compute
 * limits their own way. A compute calls initialize before any evaluateRule, because getOpValue
 * returns null until the rule array is bound. saveFunctionState and restoreFunctionState keep one
 * step of the array across a retried step.
 */
package hec.rss.model;

import hec.heclib.util.doubleArrayContainer;
import hec.model.RunTimeStep;
import hec.model.RunTimeWindow;
import hec.model.TSRecordProxy;
import hec.rss.model.reports.ReportWriter;
import java.util.List;

/**
 * An operation rule of a zone: limits the release of its controller at each step. The rule
 * value per step is kept in its rule array (variable RULE_VARID of the rule's proxies).
 * Limit type 1 is a maximum limit, any other a minimum.
 */
public class OpRule extends RssTSLocationObject {

	/** Variable of the rule value series. */
	public static final int RULE_VARID = 89;

	/**
	 * 1 turns into OpValue type 2 in getOpValue; any other value turns into type 0.
	 */
	int								_limitType;
	boolean							_useDemandScale;
	double							_demandScale			= 1.0;
	DayOfWeekMultiplier				_multiplier;
	boolean							_useDayOfWeekMultiplier;
	TimeOfDayMultiplier				_timeOfDayMultiplier;
	boolean							_useTimeOfDayMultiplier;
	WaterAccount					_waterAccount;

	/**
	 * The runtime links below are transient, so after the rule is read back setController and
	 * initialize must run again.
	 */
	transient OpController			_controller;
	transient RssSystem				_system;
	transient doubleArrayContainer	_ruleArray;
	/**
	 * Both names point to the same container as _ruleArray once initializeCompute has run.
	 */
	transient doubleArrayContainer	opValues;
	transient doubleArrayContainer	c_2;
	/**
	 * Holds two numbers: the saved step index, then the rule value of that step.
	 */
	transient double[]				_savedFunctionState;

	public OpRule() {
	}

	public OpRule(String name) {
		super(name);
	}

	public OpController getController() {
		return _controller;
	}

	public void setController(OpController controller) {
		_controller = controller;
		_system = controller == null ? null : controller.getSystem();
	}

	@Override
	public RssSystem getSystem() {
		// Prefers the controller's current system and falls back to the one cached by
		// setController, which is null if the controller was cleared.
		return _controller == null ? _system : _controller.getSystem();
	}

	public ReservoirElement getReservoirElement() {
		return _controller == null ? null : _controller.getReservoirOp().getReservoirElement();
	}

	@Override
	public String getTSProxyName() {
		// The controller name prefixes the rule name, so that rules of the same name under
		// different controllers get different proxies; the pair "C1" and "Max" gives "C1-Max".
		return _controller == null ? getName() : _controller.getName() + "-" + getName();
	}

	@Override
	public String getDisplayName() {
		return getName();
	}

	public int getLimitType() {
		return _limitType;
	}

	public void setLimitType(int limitType) {
		_limitType = limitType;
		setModified(true);
	}

	/**
	 * Returns the limit type this rule applies; a rule with a parent may apply the parent's.
	 */
	public int getRuleLimitType() {
		return _limitType;
	}

	/**
	 * Tells whether the rule applies in the current step.
	 */
	boolean isActive() {
		return true;
	}

	public boolean isDnstrmRule() {
		return false;
	}

	public boolean isLocalRule() {
		return true;
	}

	public boolean isPerAvgRule() {
		return false;
	}

	public WaterAccount getWaterAccount() {
		return _waterAccount;
	}

	public void setWaterAccount(WaterAccount account) {
		_waterAccount = account;
	}

	public boolean useDemandScale() {
		// Scaling counts only when it is switched on and the factor really changes the demand; a
		// factor of exactly 1.0 reports false.
		return _useDemandScale && _demandScale != 1.0;
	}

	public double getDemandScale() {
		return _demandScale;
	}

	public void setDemandScale(double scale) {
		_demandScale = scale;
	}

	/**
	 * Scales the demand of the rule by the factor.
	 */
	public void updateByDemandScale(double scaleFactor) {
		_useDemandScale = true;
		setDemandScale(scaleFactor);
	}

	public DayOfWeekMultiplier getMultiplier() {
		return _multiplier;
	}

	public boolean useDayOfWeekMultiplier() {
		return _useDayOfWeekMultiplier;
	}

	public boolean useTimeOfDayMultiplier() {
		return _useTimeOfDayMultiplier;
	}

	/**
	 * Returns the proxy of the target series of the rule; the base rule has none.
	 */
	public TSRecordProxy getTargetTSRecordProxy() {
		return null;
	}

	@Override
	public void updateTSProxyList() {
		if (getTSRecordProxy(getTSProxyName(), RULE_VARID) == null)
			addTSRecordProxy(getTSProxyName(), RULE_VARID);
	}

	/**
	 * Readies the rule for a compute: binds its rule array.
	 */
	@Override
	public boolean initialize() {
		return initializeCompute();
	}

	public boolean initializeCompute() {
		_ruleArray = getTSContainer(RULE_VARID);
		opValues = _ruleArray;
		c_2 = _ruleArray;
		// False when no container exists for RULE_VARID, which also leaves getOpValue returning
		// null at every step.
		return _ruleArray != null;
	}

	public boolean initForPostProcessing() {
		_ruleArray = getTSContainer(RULE_VARID);
		return true;
	}

	/**
	 * Readies the rule for the step; returns 0.
	 */
	public int initOperationStep(RunTimeStep step, int mode) {
		return 0;
	}

	/**
	 * Evaluates the rule at the step; returns its limit, or null for none.
	 */
	public OpValue evaluateRule(RunTimeStep step, double maxFlow, int lastIteration, boolean initializing) {
		return getOpValue(step);
	}

	/**
	 * Returns the limit of the rule at the step from its rule array, or null for none.
	 */
	public OpValue getOpValue(RunTimeStep step) {
		// With no array, or with a step past its end, the rule sets no limit for that step.
		if (_ruleArray == null || _ruleArray.array == null || step.step >= _ruleArray.array.length)
			return null;
		OpValue v = new OpValue();
		v.value = _ruleArray.array[step.step];
		v.ruleid = getIndex();
		// A limit type of 1 gives type 2; for example limit type 0 or 3 both give type 0.
		v.type = getLimitType() == 1 ? 2 : 0;
		return v;
	}

	/**
	 * Returns the power limit of the rule at the step; a rule without one returns null.
	 */
	public OpValue getPowerOpValue(RunTimeStep step) {
		return null;
	}

	public void evaluateLimits(RunTimeStep step, int index) {
	}

	public void evaulatePerformance(RunTimeWindow rtw) {
	}

	/**
	 * Saves the rule value of the step, to be restored by restoreFunctionState.
	 */
	public void saveFunctionState(int step) {
		// Only one step is kept; a later save replaces the earlier one.
		if (_ruleArray != null && _ruleArray.array != null && step < _ruleArray.array.length)
			_savedFunctionState = new double[] { step, _ruleArray.array[step] };
	}

	public void restoreFunctionState(int step) {
		// Restores only when the step matches the saved one, so restoring a different step leaves
		// the array untouched.
		if (_savedFunctionState != null && (int) _savedFunctionState[0] == step)
			_ruleArray.array[step] = _savedFunctionState[1];
	}

	/**
	 * Makes the proxies of this rule refer to it again after it was read or copied.
	 */
	public void resetChildOwnership() {
		// Each proxy in the list gets this rule as its parent, because a copy or a read-back rule
		// would otherwise keep no link, or a stale one, to its owner.
		for (int i = 0; i < tsProxyList.size(); i++)
			((TSRecordProxy) tsProxyList.elementAt(i)).setParent(this);
	}

	/**
	 * Adds the elements this rule depends on to the list; the base depends on none.
	 */
	public void getElementDependencies(List elementList) {
	}

	/**
	 * Writes the rule to the input report.
	 */
	public void outputReport(ReportWriter writer, org.jdom.Element element) {
		element.setAttribute("Name", String.valueOf(getName()));
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// A failed clone gives null, so callers must check the result.
			return null;
		}
	}
}
