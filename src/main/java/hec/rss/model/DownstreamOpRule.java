/*
 * Base for rules that control flow or stage at a downstream node. It stores the location id, the
 * controlled parameter, the routing steps, its own and the default downstream options, a seasonal
 * target and a release function. A system rule also collects per-reservoir child rules, and its
 * reservoir and proxy lookups all walk that child list. copyInto carries the location and option
 * settings from this rule to another one.
 */
package hec.rss.model;

import hec.model.SeasonalPairedValues;
import hec.model.SeasonalRecord;
import hec.model.TSRecordProxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * A rule that controls the flow or stage at a downstream location (a node), with its own or
 * the default downstream options. A system rule holds the per-reservoir child rules.
 */
public abstract class DownstreamOpRule extends OpRule {

	public static final int FLOW_PARAMETER = 0;
	public static final int STAGE_PARAMETER = 1;

	/**
	 * DownstreamOp.getDownstreamOpRule matches this id against its location id.
	 */
	int									_downstreamLocationID		= Integer.MIN_VALUE;
	/**
	 * Holds FLOW_PARAMETER or STAGE_PARAMETER.
	 */
	int									_downstreamControlParameter	= FLOW_PARAMETER;
	int									_numRouteSteps				= 1;
	boolean								_useDefaultDSOptions		= true;
	DownstreamOptions					_downStreamOptions;
	DownstreamOptions					_defaultDownstreamOptions;
	IndependentVariable					_independentVariable;
	SeasonalRecord						_seasonalRecord;
	SeasonalPairedValues				_functionRelease;
	/**
	 * Transient, so the child rules are not kept when the rule is serialized.
	 */
	transient List<DownstreamCntrlOpRule>	_childRules			= new ArrayList<DownstreamCntrlOpRule>();

	public DownstreamOpRule() {
	}

	public DownstreamOpRule(String name) {
		super(name);
	}

	public int getDownstreamControlLocationID() {
		return _downstreamLocationID;
	}

	public void setDownstreamControlLocationID(int id) {
		_downstreamLocationID = id;
	}

	public int getDownstreamControlParameter() {
		return _downstreamControlParameter;
	}

	public void setDownstreamControlParameter(int parameter) {
		_downstreamControlParameter = parameter;
	}

	public int getNumRouteSteps() {
		return _numRouteSteps;
	}

	public boolean useDefaultDSOptions() {
		return _useDefaultDSOptions;
	}

	public void setUseDefaultDSOptions(boolean use) {
		_useDefaultDSOptions = use;
	}

	public DownstreamOptions getDownStreamOptions() {
		return _downStreamOptions;
	}

	public void setDownStreamOptions(DownstreamOptions options) {
		_downStreamOptions = options;
	}

	public DownstreamOptions getDefaultDownstreamOptions() {
		return _defaultDownstreamOptions;
	}

	public void setDefaultDownstreamOptions(DownstreamOptions options) {
		_defaultDownstreamOptions = options;
	}

	public IndependentVariable getIndependentVariable() {
		return _independentVariable;
	}

	public SeasonalRecord getSeasonalRecord() {
		return _seasonalRecord;
	}

	public SeasonalPairedValues getFunctionRelease() {
		return _functionRelease;
	}

	public void setFunctionRelease(SeasonalPairedValues values) {
		_functionRelease = values;
		// Only this setter marks the rule modified; the other setters in this class do not.
		setModified(true);
	}

	public void addChildRule(DownstreamCntrlOpRule rule) {
		// A child rule that is already in the list is not added again.
		if (!_childRules.contains(rule))
			_childRules.add(rule);
	}

	/**
	 * Adds the reservoirs of the child rules to the list (a new one for null) and returns it.
	 */
	public List getReservoirs(List list) {
		// Passing in an existing list lets the reservoirs of several rules be collected into one
		// list without duplicates.
		if (list == null)
			list = new ArrayList();
		for (DownstreamCntrlOpRule rule : _childRules) {
			ReservoirElement re = rule.getReservoirElement();
			// Children without a reservoir are skipped, and a reservoir already in the list is not
			// added twice.
			if (re != null && !list.contains(re))
				list.add(re);
		}
		return list;
	}

	/**
	 * Returns the proxy of the variable of the child rule of the reservoir, or null.
	 */
	public TSRecordProxy getTSRecordProxyResVar(int reservoirIndex, int varId) {
		for (DownstreamCntrlOpRule rule : _childRules) {
			ReservoirElement re = rule.getReservoirElement();
			// The first child whose reservoir index matches wins, and its own proxy name is used
			// for the lookup.
			if (re != null && re.getIndex() == reservoirIndex)
				return rule.getTSRecordProxy(rule.getTSProxyName(), varId);
		}
		return null;
	}

	/**
	 * Adds the proxies of the variable of all child rules to the vector and returns it.
	 */
	public Vector getTSRecordProxyVecResVar(Vector v, int varId) {
		if (v == null)
			v = new Vector();
		for (DownstreamCntrlOpRule rule : _childRules) {
			TSRecordProxy p = rule.getTSRecordProxy(rule.getTSProxyName(), varId);
			// Children without that variable add nothing, and the vector passed in is filled and
			// returned rather than copied.
			if (p != null)
				v.addElement(p);
		}
		return v;
	}

	/**
	 * Copies the downstream settings of the other rule.
	 */
	public void copyInto(DownstreamOpRule rule) {
		// The settings go from this rule into the argument, the opposite of what the method name
		// might suggest. The option objects are shared by reference, and the seasonal record,
		// release function and child rules are left untouched.
		rule._downstreamLocationID = _downstreamLocationID;
		rule._downstreamControlParameter = _downstreamControlParameter;
		rule._numRouteSteps = _numRouteSteps;
		rule._useDefaultDSOptions = _useDefaultDSOptions;
		rule._downStreamOptions = _downStreamOptions;
		rule._defaultDownstreamOptions = _defaultDownstreamOptions;
		// _limitType is declared in the superclass and is copied here as well.
		rule._limitType = _limitType;
	}

	@Override
	public boolean isDnstrmRule() {
		// Returns true for every subclass, so code working with OpRule can pick out the downstream
		// rules.
		return true;
	}
}
