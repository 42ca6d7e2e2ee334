/*
 * Applies a flow limit at a downstream control location for a reservoir, taking the limit from a
 * DownstreamOp and its settings from a parent DownstreamOpRule. Only the parent index is
 * serialized, because the DownstreamOp, parent and per-step storage are transient.
 * initializeCompute or initForPostProcessing rebuilds them, or getParentRule does so lazily.
 * During compute, evaluateRule either registers the rule as active on the DownstreamOp or asks it
 * for a limit and records it. setOpValue and getOpValue hold per-step values. Reporting proxies,
 * limit type and water account are passed on to the parent.
 */
package hec.rss.model;

import hec.model.RunTimeStep;
import hec.model.RunTimeWindow;
import hec.model.TSRecordProxy;
import hec.rss.model.reports.ReportWriter;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Vector;

public class DownstreamCntrlOpRule extends DownstreamOpRule implements DemandRuleInf
{
	static final long serialVersionUID = -87666183566696266L;
	/**
	 * Index of the parent rule within the DownstreamOp's rules; Integer.MIN_VALUE until set, and
	 * the only parent link kept when the transient fields below are lost.
	 */
	int _parentRuleIndex = Integer.MIN_VALUE;
	transient DownstreamOpRule parentRule;
	transient DownstreamOp downstreamOp;
	/**
	 * One slot per entry of _ruleArray.array, indexed by step.step; allocated only by
	 * initializeCompute.
	 */
	transient OpValue[] stepValues;
	/**
	 * Reset on every evaluateRule call from the controller's current minimum or maximum op value,
	 * chosen by the limit type.
	 */
	transient OpValue priorityLimit;
	
	public DownstreamCntrlOpRule()
	{
	}
	
	public DownstreamCntrlOpRule(String name)
	{
		super(name);
	}
	
	public DownstreamCntrlOpRule(String name, int locationID)
	{
		super(name);
		setDownstreamControlLocationID(locationID);
	}
	
	/**
	 * Performance evaluation is a no-op for this rule.
	 */
	@Override
	public void evaulatePerformance(RunTimeWindow rtw)
	{
		return;
	}
	
	@Override
	public void getElementDependencies(List elementList)
	{
		super.getElementDependencies(elementList);
		getReservoirElement();
		RssNode downstreamNode = getSystem().getNode(getDownstreamControlLocationID());
		if (downstreamNode == null)
		{
			return;
		}
		// Adds the top parent of the element feeding the control node, only if not already listed,
		// so the dependency appears once.
		Element element = downstreamNode.getUpstreamElement();
		if (element != null)
		{
			Element topParent = element.getTopParent();
			if (!elementList.contains(topParent))
			{
				elementList.add(topParent);
			}
		}
	}

	/**
	 * Limit evaluation is a no-op here; limits come from evaluateRule.
	 */
	@Override
	public void evaluateLimits(RunTimeStep step, int index)
	{
		return;
	}

	/**
	 * Stores the caller's object itself, which the type change below then mutates; needs
	 * stepValues allocated and step.step inside its length.
	 */
	public void setOpValue(RunTimeStep step, OpValue opValue)
	{
		stepValues[step.step] = opValue;
		if( opValue == null || opValue.value == Double.NEGATIVE_INFINITY )
		{
			_ruleArray.array[step.step] = -3.4028234663852886E38;
			return;
		}
		// Same mapping as evaluateRule: limit type 1 gives OpValue type 2, any other gives 0.
		if( getLimitType() == 1 )
			opValue.type = 2;
		else
			opValue.type = 0;
		_ruleArray.array[step.step] = opValue.value;
	}
	
	@Override
	public OpValue getOpValue(RunTimeStep step)
	{
		if( stepValues[step.step] == null )
			return null;
		// Hands out a new OpValue built from the stored one rather than the stored reference.
		OpValue retVal = new OpValue(stepValues[step.step]);
		return retVal;
	}

	@Override
	public boolean isLocalRule()
	{
		return false;
	}

	@Override
	public boolean isDnstrmRule()
	{
		return true;
	}
	
	@Override
	public boolean isPerAvgRule()
	{
		return false;
	}
	
	/**
	 * With no resolvable parent this reports a single routing step.
	 */
	public int getMaxRoutingSteps()
	{
		if( getParentRule() == null )
			return 1;
		return parentRule.getNumRouteSteps();
	}

	public OpValue getPriorityLimit()
	{
		return priorityLimit;
	}
	
	/**
	 * lastIteration below zero returns before priorityLimit is touched; otherwise priorityLimit
	 * must already exist, which initializeCompute ensures.
	 */
	@Override
	public OpValue evaluateRule(RunTimeStep step, double maxFlow,	int lastIteration, boolean initializing)
	{
		if( lastIteration < 0 ) return null;
		if( getLimitType() == 1 )
			priorityLimit.init(_controller.getCurMinOpValue());
		else
			priorityLimit.init(_controller.getCurMaxOpValue());

		// Outside initialization the rule only enlists with the DownstreamOp and returns no limit
		// itself.
		if( !initializing )
		{
			downstreamOp.addActiveRule(this);
			return null;
		}
		OpValue limit = downstreamOp.computeFlowLimit(this, step);
		if( limit == null || limit.value == Double.NEGATIVE_INFINITY )
		{
			// Unlike setOpValue, the writes here tolerate a missing rule array.
			if( _ruleArray.array == null )
				return null;
			_ruleArray.array[step.step] = -3.4028234663852886E38;
			return null;
		}
		if(_ruleArray.array != null)
			_ruleArray.array[step.step] = limit.value;
		// Example: limit type 1 and a computed value of 500 store 500 at this step and return the
		// limit with type 2.
		if( getLimitType() == 1 )
			limit.type = 2;
		else
			limit.type = 0;
		return limit;
		
	}
	
	@Override
	public boolean initializeCompute()
	{
		// The rule array is checked only after the superclass setup has run.
		super.initializeCompute();
		if( _ruleArray == null )
		{
			_controller.getSystem().printErrorMessage("DownstreamCntrlOpRule.initializeCompute: Failed to get rule array for rule " + getName());
			stepValues = null;
			return false;
		}
		priorityLimit = new OpValue();
		downstreamOp = _controller.getSystem().getDownstreamOp(_downstreamLocationID);
		if( downstreamOp == null )
		{
			_controller.getSystem().printErrorMessage("DownstreamCntrlOpRule.initializeCompute: Failed to get DownstreamOp for rule " + getName());
			return false;
		}
		// The parent is looked up by index through the DownstreamOp, so the DownstreamOp must be
		// found first; a missing parent fails initialization.
		parentRule = downstreamOp.getDownstreamOpRule(_parentRuleIndex);
		if( parentRule == null )
			return false;
		parentRule.addChildRule(this);
		if( _ruleArray.array != null )
		{
			// Sized to the rule array so the same step.step indexes both.
			stepValues = new OpValue[_ruleArray.array.length];
		}
		else
		{
			_controller.getSystem().printErrorMessage("DownstreamCntrlOpRule.initializeCompute: Failed allocate OpValue array for rule " + getName());
			return true;
		}
		return true;
	}
	
	@Override
	public boolean initForPostProcessing()
	{
		// Repeats the DownstreamOp and parent resolution of initializeCompute without creating
		// priorityLimit or stepValues.
		super.initForPostProcessing();
		downstreamOp = _controller.getSystem().getDownstreamOp(_downstreamLocationID);
		if( downstreamOp == null )
		{
			_controller.getSystem().printErrorMessage("DownstreamCntrlOpRule.initializeCompute: Failed to get DownstreamOp for rule " + getName());
			return false;
		}
		parentRule = downstreamOp.getDownstreamOpRule(_parentRuleIndex);
		if( parentRule == null )
			return false;
		parentRule.addChildRule(this);
		return true;
	}

	/**
	 * @param parentRuleIndex the parentRuleIndex to set
	 */
	public void setParentRuleIndex(int parentRuleIndex)
	{
		// Changing the index drops the cached parent so getParentRule resolves the new one;
		// setting the same index keeps it.
		if( _parentRuleIndex != parentRuleIndex )
			parentRule = null;
		_parentRuleIndex = parentRuleIndex;
	}

	/**
	 * @return int the parentRuleIndex
	 */
	public int getParentRuleIndex()
	{
		return _parentRuleIndex;
	}
	
	public DownstreamOp getDownstreamOp()
	{
		// Resolved lazily and cached; a failed lookup returns null and is retried on the next
		// call.
		if( downstreamOp == null ) downstreamOp = _controller.getSystem().getDownstreamOp(_downstreamLocationID);
		return downstreamOp;
	}

	public DownstreamOpRule getParentRule()
	{
		if( downstreamOp == null )
			getDownstreamOp();
		// A cached parent is reused even if the DownstreamOp changed; only setParentRuleIndex
		// clears it.
		if((parentRule == null) && (downstreamOp != null))
		{//need to get
			parentRule = downstreamOp.getDownstreamOpRule(_parentRuleIndex);
		}
		return parentRule;
	}
	
	public void copyParentInto(DownstreamOpRule rule)
	{
		if( rule == null )return;
		// The given rule holds this rule's controller only while copyInto runs, then its
		// controller is cleared; this rule then takes that rule's index as its parent index.
		rule.setController(getController());
		copyInto(rule);
		_parentRuleIndex = rule.getIndex();
		rule.setController(null);
	}

	/////////////////////////
	///// Reporting Methods
	/////////////////////////
	/**
	 * getRuleLimitType - retreives the limit type of the downstream op rule parent. If the parent
	 * is not set return the default logic.
	 *
	 * @return int
	 */
	@Override
	public int getRuleLimitType ()
	{
		// The parent's limit type overrides this rule's own whenever a parent resolves.
		DownstreamOpRule parentRule = getParentRule ();
		if( parentRule != null)
			return parentRule.getRuleLimitType ();
		return super.getRuleLimitType ();
	}

	/**
	 * updateTSProxyList - adds the additional TS Record proxies for this rule and
	 * updates the parent rule's proxy list.
	 */
	 @Override
	 public void updateTSProxyList()
	 {
	 	super.updateTSProxyList();
	 	// Each proxy is added only when absent, so repeated calls add no duplicates; the parent's
	 	// list is then updated as well.
	 	String proxyName = getTSProxyName();
		// add 89, 167, 198, 199 and 200 record proxies
	 	if( getTSRecordProxy( proxyName, 89) == null)
			addTSRecordProxy( proxyName, 89);
		if( getTSRecordProxy( proxyName, 167) == null)
			addTSRecordProxy( proxyName, 167);
		if( getTSRecordProxy( proxyName, 198) == null)
			addTSRecordProxy( proxyName, 198);
		if( getTSRecordProxy( proxyName, 199) == null)
			addTSRecordProxy( proxyName, 199);
		if( getTSRecordProxy( proxyName, 200) == null)
			addTSRecordProxy( proxyName, 200);
		DownstreamOpRule parent = getParentRule();
		if( parent != null)
			parent.updateTSProxyList();
	}

	/**
	 * getActiveTSRecordProxies - adds the active record proxies of this rule to the vector;
	 * for index 0 the additional 89, 167, 198, 199 and 200 proxies are included. The parent
	 * rule's proxies are added as well.
	 *
	 * @return Vector
	 */
	@Override
	public Vector getActiveTSRecordProxies( Vector proxyVector, int index )
	{
		super.getActiveTSRecordProxies( proxyVector, index );
		// The extra proxies are added for index 0 only.
		if( index == 0 )
		{
			TSRecordProxy proxy;
			String proxyName = getTSProxyName();
			// add 89, 167 record proxies
			proxy = getTSRecordProxy( proxyName, 89);
			if(proxy != null)
				proxyVector.addElement(proxy);
			proxy = getTSRecordProxy( proxyName, 167);
			if( proxy != null)
				proxyVector.addElement(proxy);
			// add 198, 199, 200 record proxies
			proxy = getTSRecordProxy( proxyName, 198);
			if( proxy != null)
				proxyVector.addElement(proxy);
			proxy = getTSRecordProxy( proxyName, 199);
			if( proxy != null)
				proxyVector.addElement(proxy);
			proxy = getTSRecordProxy( proxyName, 200);
			if( proxy != null)
				proxyVector.addElement(proxy);
		}
		// Parent proxies are appended to the same vector after this rule's, and the parent's
		// return value becomes the result.
		DownstreamOpRule parent = getParentRule();
		if( parent != null)
			return parent.getActiveTSRecordProxies( proxyVector, index );
		return proxyVector;
	}
	
	@Override
	public Object getFieldObject(Field f)
	{
		Object value = null;
		try
		{
			// Reads the field reflectively on this object; an inaccessible field falls back to the
			// superclass handling.
			value = f.get(this);
		} catch (IllegalAccessException e)
		{
			value = super.getFieldObject(f);
		}
		return value;
	}

	@Override
	public boolean setFieldObject(Field f, Object value)
	{
		boolean valueSet = false;
		try
		{
			f.set(this, value);
			valueSet = true;
		} catch (IllegalAccessException e)
		{
			valueSet = super.setFieldObject(f, value);
		}
		catch (IllegalArgumentException e)
		{
			valueSet = super.setFieldObject(f, value);
		}
		return valueSet;
	}
	/**
	 * Writes the downstream control rule settings to the report element.
	 * 
	 * @param  writer - writer
	 * @param  ruleElem - xml element that receives the downstream control rule info
	 */	
	@Override
	public void outputReport(ReportWriter writer, org.jdom.Element ruleElem)
	{
		super.outputReport(writer, ruleElem);
		ruleElem.setAttribute("Rule", "DownStreamOp");
		ruleElem.setAttribute("DSControllerID", Integer.toString(getDownstreamControlLocationID()));
		ruleElem.setAttribute("DSParameter", Integer.toString(getDownstreamControlParameter()));
		ruleElem.setAttribute("UseDefaultRuleOptions", Boolean.toString(useDefaultDSOptions()));
		if(!useDefaultDSOptions())
		{
			org.jdom.Element dsOptions = new org.jdom.Element("RuleSpecificDownStreamOptions");
			ruleElem.addContent(dsOptions);
			DownstreamOptions options =  getDownStreamOptions();
			// Reads the flags directly instead of getSpaceAdjType, so any mode other than lagged
			// or predictor-corrector, SPACEADJ_PEST included, is written as Option3_NoCorrection;
			// lagged wins when both flags are set.
			if(options._useLaggedSpaceAdj)
			{
				dsOptions.setAttribute("CorrectionForAtteniation", "Option1_LaggedSpaceAdj");
				dsOptions.setAttribute("MaxIterations", Integer.toString(options._lagMaxIterations));
				dsOptions.setAttribute("AbsoluteFlowTol", Double.toString(options._lagFlowTolerance));
				dsOptions.setAttribute("TolFractionLimit", Double.toString(options._lagFractionLimit));
			}
			else if (options._usePredictor)
			{
				dsOptions.setAttribute("CorrectionForAtteniation", "Option2_PredictorCorrector");
				dsOptions.setAttribute("MaxIterations", Integer.toString(options._predictorMaxIterations));
				dsOptions.setAttribute("CorrectionFactor", Double.toString(options._predictorCorrectionFactor));
			}
			else
			{
				dsOptions.setAttribute("CorrectionForAtteniation", "Option3_NoCorrection");
			}
			dsOptions.setAttribute("ConsiderROC_Constraints", Boolean.toString(options._useConsiderROC));
			// MaxLookahead is written only when rate-of-change constraints are considered.
			if(options._useConsiderROC)
			{
				dsOptions.setAttribute("MaxLookahead", Integer.toString(options._maxLookaheadROC));
			}
		}
	}

	@Override
	public WaterAccount getWaterAccount()
	{
		// Uses the parentRule field without lazy lookup, so the parent must already be resolved.
		return parentRule.getWaterAccount();
	}

	@Override
	public void setWaterAccount(WaterAccount account)
	{
		parentRule.setWaterAccount(account);
	}
}
