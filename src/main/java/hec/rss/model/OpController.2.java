package hec.rss.model;

import hec.heclib.util.doubleArrayContainer;
import hec.model.RunTimeStep;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Operation controller that combines the limits of its ordered sub-controllables and its own rules
 * into one release decision. Controllers can nest, so most per-step work here recurses into the
 * children that are themselves OpController.
 */
public class OpController extends RssTSLocationObject implements OpControllable
{

	// Persistent variables
	Vector _controllableVec = new Vector();	// Need ordered access to the sub-controllables
	Hashtable _ruleTable = new Hashtable();

	// Transient attributes
	transient OpValue[] rulesOpValues;
	transient OpValue[] minOpValues;
	transient OpValue[] maxOpValues;
	transient boolean changed;
	transient OpValue[] powerOpValues;
	transient OpValue[] flowOpValues;
	transient boolean applied;
	transient boolean considerRoc;
	transient double storedValue;
	transient ReservoirOp reservoirOp;
	transient Storage storage;

	transient AdjustableParameter parameter;
	transient double[] decisionValues;
	transient double[] maxStorageArray;
	transient int activeCount;
	transient Vector pendingRules;
	transient doubleArrayContainer lookAheadContainer;
	transient doubleArrayContainer flowHistory;
	transient double highestMinLimit;
	transient double highestMaxLimit;
	transient double targetFlow;
	transient int minIndex;
	transient int maxIndex;
	transient OpValue currentOpValue;
	transient boolean[] fixedFlags;
	transient OpValue flowResult;
	transient OpValue lowerLimitValue;
	transient OpValue maxFlowOpValue;
	transient OpValue adjustedValue;
	transient int[] savedIndexes;
	transient double[] savedMinFlows;
	transient double[] adjustArray;
	transient double[] limitArray;
	transient int[] indexArray;
	transient int[] countArray;

	/**
	 * This function returns the required release from this node.
	 * @param step RunTimeStep for this function.
	 * @param goal The goal value (flow or energy) for this function.
	 * @return The current required release from this releasable.
	 */
	double getRequiredRelease( RunTimeStep step, double goal )
	{
		PowerPlant pp = getElementPowerPlant();
		// Without a power plant no release is needed, so this returns 0.
		if( pp == null )
			return 0.;
		double dTWE = pp.getTailwaterElevation( step );
		return pp.getRequiredRelease( goal, pp.getPoolElevation( step ), dTWE );	}

	/**
	 * Returns the power produced by the given release at the current pool and tailwater elevations.
	 */
	double calculatePower( RunTimeStep step, double release )
	{
		PowerPlant pp = getElementPowerPlant();
		if( pp == null )
			return 0.;
		double dTWE = pp.getTailwaterElevation( step );
		return pp.calculatePower( release, pp.getPoolElevation( step ), dTWE );		}


	/**
	 * This function returns the minimum total power indicated by the minimum goal. This function
	 * is only useful if the OpControllers are child classes of ReservoirOp.
	 * @param step RunTimeStep for this function.
	 * @return Total power associated with the minimum goal.
	 */
	double getMinTotalPower( RunTimeStep step )
	{
		if( !hasPowerPlants() )
			return 0.;
		// Shortcut if sum function
		if( getReleaseElement().getFunction() instanceof AdjustableFlow )
		{
			PowerPlant pp = getElementPowerPlant();
			if( pp == null )
				return 0.;
			double dTWE = pp.getTailwaterElevation( step );
			double dPoolElev = pp.getPoolElevation( step );
			// Shortcut: with an AdjustableFlow release function, power is taken from the aggregate
			// minimum flow at this controller's own plant instead of summing the children.
			return pp.calculatePower( flowResult.value, dPoolElev, dTWE );
		}

		// Otherwise, sum power for each powered node
		double dTotalPower = 0.;
		int iSize = _controllableVec.size();
		// Only nested controllers add power. Other controllables contribute zero.
		for( int i = 0; i < iSize; ++i )
		{
			OpControllable ctrl = ((OpControllable) _controllableVec.get( i ));
			if( ctrl instanceof OpController )
				dTotalPower += ((OpController) ctrl).getMinTotalPower( step );
		}
		return dTotalPower;
	}

	/**
	 * This function returns the maximum total power indicated by the maximum goal. This function
	 * is only useful if the OpControllers are child classes of ReservoirOp.
	 * @param step RunTimeStep for this function.
	 * @return Total power associated with the maximum goal.
	 */
	double getMaxTotalPower( RunTimeStep step )
	{
		if( !hasPowerPlants() )
			return 0.;
		// Shortcut if sum function
		if( getReleaseElement().getFunction() instanceof AdjustableFlow )
		{
			PowerPlant pp = getElementPowerPlant();
			if( pp == null )
				return 0.;
			double dTWE = pp.getTailwaterElevation( step );
			double dPoolElev = pp.getPoolElevation( step );
			// lowerLimitValue holds the summed maximum flow, despite its name.
			return pp.calculatePower( lowerLimitValue.value, dPoolElev, dTWE );
		}

		// Otherwise, sum power for each powered node
		double dTotalPower = 0.;
		int iSize = _controllableVec.size();
		for( int i = 0; i < iSize; ++i )
		{
			OpControllable ctrl = ((OpControllable) _controllableVec.get( i ));
			if( ctrl instanceof OpController )
				dTotalPower += ((OpController) ctrl).getMaxTotalPower( step );
		}
		return dTotalPower;
	}


	/**
	 * Returns a list of rule connectivity references for the rules of this controller.
	 * @param doRecurse Whether to include the references of the sub-controllers.
	 * @return A list of rule connectivity references.
	 */
	public List getRuleConnectivityRefs( boolean doRecurse )
	{
		ArrayList aRuleConnRefList = new ArrayList();
		if( !_ruleTable.isEmpty() )
		{
			for( Enumeration e = _ruleTable.elements(); e.hasMoreElements(); )
			{
				OpRule rule = (OpRule) e.nextElement();
				if( rule instanceof ReleaseFuncOpRule )
				{
					ReleaseFuncOpRule funcRule = (ReleaseFuncOpRule) rule;
					IndependentVariable indepVar = funcRule.getIndependentVariable();
					// The independent variable type maps to a location type: 2 stays 2 and 4
					// becomes 5. Other types add no reference from this branch.
					if( indepVar != null && indepVar.getType() == 2 )
					{
						RuleConnectivityRef ref = new RuleConnectivityRef();
						ref.setRule( funcRule );
						ref.setLocation( indepVar );
						ref.setLocationType( 2 );
						aRuleConnRefList.add( ref );
					}
					else if( indepVar != null && indepVar.getType() == 4 )
					{
						RuleConnectivityRef ref = new RuleConnectivityRef();
						ref.setRule( funcRule );
						ref.setLocation( indepVar );
						ref.setLocationType( 5 );
						aRuleConnRefList.add( ref );
					}
					// This is a separate check rather than an else branch, so a downstream control
					// rule can add two references: its independent variable and its control node.
					if( rule instanceof DownstreamCntrlOpRule )
					{
						DownstreamCntrlOpRule subRule = (DownstreamCntrlOpRule) rule;
						int dsLoc = subRule.getDownstreamControlLocationID();
						RssNode node = getSystem().getNode(  dsLoc );
						RuleConnectivityRef ref = new RuleConnectivityRef();
						ref.setRule( subRule );
						ref.setLocation( node );
						ref.setLocationType( 0 );
						aRuleConnRefList.add( ref );
					}
				}
				else if( rule instanceof TandemOpRule )
				{
					TandemOpRule tandemOpRule = (TandemOpRule) rule;
					int rIdx = tandemOpRule.getReservoirIndex();
					RssNode node = getSystem().getNode( rIdx );
					RuleConnectivityRef ref = new RuleConnectivityRef();
					ref.setRule( tandemOpRule );
					ref.setLocation( node );
					ref.setLocationType( 4 );
					aRuleConnRefList.add( ref );
				}
				else if( rule instanceof FlowLimitOpRule )
				{
					FlowLimitOpRule flRule = (FlowLimitOpRule) rule;
					int iIdx = flRule.getRssNodeIndex();
					// A negative node index means the rule has no node, so no reference is added.
					if( iIdx >= 0 )
					{
						RssNode node = getSystem().getNode( iIdx );
						RuleConnectivityRef ref = new RuleConnectivityRef();
						ref.setRule( flRule );
						ref.setLocation( node );
						ref.setLocationType( 0 );
						aRuleConnRefList.add( ref );
					}
				}
				else if( rule instanceof SystemHydropowerOpRule )
				{
					SystemHydropowerOpRule hydroOpRule = (SystemHydropowerOpRule) rule;
					int []rIdxArray = hydroOpRule.getReservoirIndexArray();
					for( int i=0; i<rIdxArray.length; ++i )
					{
						ReservoirElement re = (ReservoirElement) getSystem().getElement( rIdxArray[i] );
						// Indexes that resolve to no element are skipped.
						if( re != null )
						{
							RuleConnectivityRef ref = new RuleConnectivityRef();
							ref.setRule( rule );
							ref.setLocation( re );
							ref.setLocationType( 4 );
							aRuleConnRefList.add( ref );
						}
					}
				}
			}
			//	Now, if this is a ReservoirOp, connectivity is based on opSets
			for( Enumeration enumOpSet = reservoirOp._opSetTable.elements(); enumOpSet.hasMoreElements(); )
			{
				OpSet opSet = (OpSet) enumOpSet.nextElement();
				for( int iZone = 0; iZone < opSet._zoneVec.size(); ++iZone )
				{
					StorageZone zone = (StorageZone) opSet._zoneVec.get( iZone );
					if( zone._independentVariable.getType() == 2 )
					{
						IndependentVariable indepVar = zone._independentVariable;
						if( indepVar != null && indepVar.getType() == 2 )
						{
							RuleConnectivityRef ref = new RuleConnectivityRef();
							ref.setRule( zone );
							ref.setLocation( indepVar );
							ref.setLocationType( 2 );
							aRuleConnRefList.add( ref );
						}
					}
				}
			}
		}
		// Recursion into sub-controllers happens even when this controller's own rule table is
		// empty.
		if( doRecurse )
		{
			int ccCount = _controllableVec.size();
			for( int iControllable=0; iControllable<ccCount; ++iControllable )
			{
				OpControllable cc = (OpControllable) _controllableVec.elementAt( iControllable );
				if( cc instanceof OpController )
				{
					List aList = ((OpController) cc).getRuleConnectivityRefs( doRecurse );
					if( aList != null )
						aRuleConnRefList.addAll( aList );
				}
			}
		}
		return aRuleConnRefList;
	}


	public void saveFunctionState( int step )
	{
		// Saves all the intermediate values for this rule, and all of its sub-rules
		if( savedIndexes == null )
			return;

		// Each field goes to one fixed per-step array whose name does not match it
		// (highestMaxLimit goes to adjustArray, for example). restoreFunctionState reads back the
		// same pairing, so the two methods must change together.
		savedIndexes[ step ] = activeCount;
		savedMinFlows[ step ] = highestMinLimit;
		adjustArray[ step ] = highestMaxLimit;
		limitArray[ step ] = targetFlow;
		indexArray[ step ] = minIndex;
		countArray[ step ] = maxIndex;

		rulesOpValues[step].init(currentOpValue);
		minOpValues[step].init(flowResult);
		maxOpValues[step].init(lowerLimitValue);
		powerOpValues[step].init(maxFlowOpValue);
		flowOpValues[step].init(adjustedValue);

		// Own rules are saved first, then nested controllers. Children that are not OpController
		// hold no state here.
		if( _ruleTable != null )
		{
			for( Enumeration e = _ruleTable.elements(); e.hasMoreElements(); )
			{
				OpRule rule = (OpRule) e.nextElement();
				rule.saveFunctionState( step );
			}
		}
		for( int i = 0, j = _controllableVec.size(); i < j; ++i )
		{
			OpControllable controllable = (OpControllable) _controllableVec.elementAt( i );
			if( controllable instanceof OpController )
				((OpController) controllable).saveFunctionState( step );
		}
	}

	public void restoreFunctionState( int step )

	{
		// Restores all the intermediate values for this rule, and all of its sub-rules
		if( savedIndexes == null )					// For first calc time.
			return;

		activeCount = savedIndexes[ step ];
		highestMinLimit = savedMinFlows[ step ];
		highestMaxLimit = adjustArray[ step ];
		targetFlow = limitArray[ step ];
		minIndex = indexArray[ step ];
		maxIndex = countArray[ step ];
		
		currentOpValue.init(rulesOpValues[ step ]);
		flowResult.init( minOpValues[step]);
		lowerLimitValue.init(maxOpValues[step]);
		maxFlowOpValue.init( powerOpValues[step]);
		adjustedValue.init(flowOpValues[step]);

		if( _ruleTable != null )
		{
			for( Enumeration e = _ruleTable.elements(); e.hasMoreElements(); )
			{
				OpRule rule = (OpRule) e.nextElement();
				rule.restoreFunctionState( step );
			}
		}
		for( int i = 0, j = _controllableVec.size(); i < j; ++i )
		{
			OpControllable controllable = (OpControllable) _controllableVec.elementAt( i );
			if( controllable instanceof OpController )
				((OpController) controllable).restoreFunctionState( step );
		}
	}

	/**
	 * Saves the state of this controller for the given step into its child of the hotstart state,
	 * creating that child if needed.
	 */
	public void saveHotstartState( HotstartState hs, int step )
	{
		// The child state is found by name plus class name. A controller that is renamed or
		// changes class gets a new child state rather than updating the old one.
		OpControllerHotstartState rchs = (OpControllerHotstartState) hs.getChildState( getName(), getClass().getName() );
		if( rchs == null )
		{
			rchs = new OpControllerHotstartState( this );
			hs.addChildState( rchs );
		}
		rchs.saveState( step );
	}


	/**
	 * Restores the state of this controller from its child of the hotstart state.
	 * Returns true if successful, false otherwise.
	 */
	public boolean restoreHotstartState( HotstartState hs )
	{
		OpControllerHotstartState rchs = (OpControllerHotstartState) hs.getChildState( getName(), getClass().getName() );
		// No matching child state means nothing was restored, and the method returns false.
		if( rchs != null )
		{
			rchs.setController( this );
			return rchs.restoreState();
		}
		return false;
	}


	public DownstreamCntrlOpRule getDownstreamRuleForParent( int dsIdx, int rIdx )
	{
		// Returns the first match in Hashtable enumeration order. That order is not defined, so
		// with duplicate matches which rule is returned is not fixed. The same holds for the two
		// lookups below.
		for( Enumeration dsr = _ruleTable.elements(); dsr.hasMoreElements(); )
		{
			Object obj = dsr.nextElement();
			if( obj instanceof DownstreamCntrlOpRule )
			{
				if( ((DownstreamCntrlOpRule) obj).getParentRuleIndex() == rIdx )
				{
					// A match needs both the parent rule index and the parent rule's downstream
					// control location. A missing parent rule never matches.
					if( ((DownstreamCntrlOpRule) obj).getParentRule() != null
						&& ((DownstreamCntrlOpRule) obj).getParentRule().getDownstreamControlLocationID() == dsIdx )
						return (DownstreamCntrlOpRule) obj;
				}
			}
		}
		return null;
	}


	public SystemHydropowerOpRule getSystemHydropowerRuleForParent( int rIdx )
	{
		for( Enumeration dsr = _ruleTable.elements(); dsr.hasMoreElements(); )
		{
			Object obj = dsr.nextElement();
			if( obj instanceof SystemHydropowerOpRule )
			{
				if( ((SystemHydropowerOpRule) obj).getParentRuleIndex() == rIdx )
					return (SystemHydropowerOpRule) obj;
			}
		}
		return null;
	}

	public TandemSysOpRule getTandemSysOpRuleForParent( int rIdx )
	{
		for( Enumeration dsr = _ruleTable.elements(); dsr.hasMoreElements(); )
		{
			Object obj = dsr.nextElement();
			if( obj instanceof TandemSysOpRule )
			{
				if( ((TandemSysOpRule) obj).getParentIndex() == rIdx )
					return (TandemSysOpRule) obj;
			}
		}
		return null;
	}


	public void setZone( RunTimeStep step, StorageZone sz )
	{
		// The zone index is stored as a double. Negative infinity marks a step with no zone.
		if( sz != null )
			maxStorageArray[ step.step ] = sz.getIndex();
		else
			maxStorageArray[ step.step ] = Double.NEGATIVE_INFINITY;
	}

	@Override
	public int initOperationStep( RunTimeStep step, int mode )
	{
		this.highestMinLimit = Double.NEGATIVE_INFINITY;
		this.highestMaxLimit = Double.NEGATIVE_INFINITY;
		this.targetFlow = Double.NEGATIVE_INFINITY;
		this.minIndex = -1;
		this.maxIndex = -1;

		currentOpValue.init();
		this.parameter.setDefaultParameters();

		int iSize = _controllableVec.size();
		for( int i = 0; i < iSize; ++i )
		{
			OpControllable ctrl = ((OpControllable) _controllableVec.elementAt( i ));
			ctrl.initOperationStep( step, mode );

			AdjustableParameter adjParam = ctrl.getAdjustableParameter();
			// The first child's constraints replace the defaults and later ones are added on top.
			// With no children, parameter keeps its defaults and neither sum changes.
			if( i == 0 )	// If it is the first one, just copy it in
				parameter.setConstraints( adjParam );
			else				// Else add the min and max values to what is there.
				parameter.sumConstraints( adjParam );

			// Negative infinity means nothing has been summed yet. The first child's minimum
			// replaces it, and each later child's minimum is added. For example, child minima of
			// 10 and 20 give 30.
			if( this.flowResult.value == Double.NEGATIVE_INFINITY )
				flowResult.value = adjParam.getMinValue();
			else
				flowResult.value += adjParam.getMinValue();

			// Same accumulation for the maximum side: lowerLimitValue holds the summed maximum,
			// which getCurMaxOpValue returns.
			if( this.lowerLimitValue.value == Double.NEGATIVE_INFINITY )
				lowerLimitValue.value = adjParam.getMaxValue();
			else
				lowerLimitValue.value += adjParam.getMaxValue();
		}

		// Records this step's summed maximum and minimum by step index. The containers must
		// already be sized to cover step.step.
		this.lookAheadContainer.array[ step.step ] = lowerLimitValue.value;
		this.flowHistory.array[ step.step ] = flowResult.value;

		int iSizeOfPendingRules = this.pendingRules.size();
		for( int i = 0; i < iSizeOfPendingRules; ++i )
			((OpRule) pendingRules.get( i )).initOperationStep( step, mode );

		return 0;
	}

	public OpValue getCurrentOpValue( RunTimeStep step )
	{
		return currentOpValue;
	}

	public void setCurrentOpValue( double d )
	{
		// When currentOpValue is not set, this and the overloads below do nothing.
		if( currentOpValue != null )
			currentOpValue.value = d;
	}

	public void setCurrentOpValue( double d, int ccRuleIDNum )
	{
		if( currentOpValue != null )
		{
			currentOpValue.value = d;
			currentOpValue.constraintid = ccRuleIDNum;
		}
	}

	public void setCurrentOpValue( double d, int op, int ccRuleIDNum )
	{
		if( currentOpValue != null )
		{
			currentOpValue.value = d;
			currentOpValue.ruleid = op;
			currentOpValue.constraintid = ccRuleIDNum;
		}
	}

	public void setCurMaxOpValue( double d, int op, int id )
	{
		if( lowerLimitValue != null )
		{
			lowerLimitValue.value = d;
			lowerLimitValue.ruleid = op;
			lowerLimitValue.constraintid = id;
		}
	}

	public void setCurMinOpValue( double d, int op, int id )
	{
		if( flowResult != null )
		{
			flowResult.value = d;
			flowResult.ruleid = op;
			flowResult.constraintid = id;
		}
	}

	public OpValue getCurMinOpValue()
	{
		return flowResult;
	}

	public OpValue getCurMaxOpValue()
	{
		return lowerLimitValue;
	}

	public OpValue getCurOpValue()
	{
		return currentOpValue;
	}

	public double getDecisionValue( RunTimeStep step )
	{
		// Negative infinity is returned for a null or negative step, an unallocated array, or a
		// step past its end.
		if( step == null || step.step < 0 || decisionValues == null || step.step >= decisionValues.length )
			return Double.NEGATIVE_INFINITY;
		return decisionValues[ step.step ];
	}


}
