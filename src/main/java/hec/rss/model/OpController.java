package hec.rss.model;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.doubleContainer;
import hec.heclib.util.intContainer;
import hec.model.RunTimeStep;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import rma.util.RMAConst;

/**
 * Controls a release element together with the controllables
 * grouped under it.
 */
@SuppressWarnings("boxing")
public class OpController extends RssTSLocationObject implements OpControllable {

	static final long serialVersionUID = -7968324593419168290L;
	
	public static final String PARAMSTR_DECISION 	= "FLow-Decision";	
	public static final String PARAMSTR_RULEID	 	= "RuleID";	
	public static final String PARAMSTR_ZONEID	 	= "ZoneID";

	public static final int OBJECTIVE_GC			= -1;
	public static final int OBJECTIVE_RO 			= -2;
	public static final int OBJECTIVE_EO 			= -3;
	public static final int OBJECTIVE_ZB			= -4;	
	public static final int OBJECTIVE_MIN 			= -5;
	
	/**
	 * Indexed by the negated id, e.g. CNSTRNTID_PHYSIROC (-15) maps to entry 15. Ids above 0 or
	 * below -19 fall outside the table.
	 */
	public static final String [] OBJECTIVE_NAME = {
		"not used",			// -0
		"GC",				// -1
		"RO",				// -2
		"EO",				// -3
		"ZB",				// -4
		"MinLimit",			// -5
		"not used",			// -6
		"not used",			// -7
		"not used",			// -8
		"not used",			// -9
		"Unctrl",			// -10
		"PhysMaxCap",		// -11
		"PhysMinCap",		// -12
		"MaxLimit",			// -13
		"MinRelease",		// -14
		"PhysIROC",			// -15
		"PhysDROC",			// -16
		"CapOutage",		// -17
		"NotUsed",			// -18
		"CapOverride"		// -19
		
	};
	
	public static final int CNSTRNTID_PHYSMAX 		= -11;
	public static final int CNSTRNTID_PHYSMIN 		= -12;
	public static final int CNSTRNTID_CHILDMAX 		= -13;
	public static final int CNSTRNTID_CHILDMIN 		= -14;
	public static final int CNSTRNTID_PHYSIROC		= -15;
	public static final int CNSTRNTID_PHYSDROC 		= -16;
	public static final int CNSTRNTID_CAPOUTAGE 	= -17;
	public static final int CNSTRNTID_CAPOVERRIDE	= -19;	
	public static final int CNSTRNTID_UNCONTROLLED	= -10;	

	/**
	 * Refers to the same array as OBJECTIVE_NAME, so both names share every entry.
	 */
	public static final String[] CNSTRNT_NAME =
		OBJECTIVE_NAME;		// currently we are using the same names
	
	public static final double ZERO_TOL = 1.E-10;
	
	public static final int DISTMETH_BALANCE	= 0;
	public static final int DISTMETH_SEQUENTIAL	= 1;
	
	/**
	 * Transient fields hold run state and are left out of serialization; only the non-transient
	 * fields below persist.
	 */
	transient boolean 			considerRoc				;
	transient boolean 			applied					;
	transient boolean 			changed					;
	transient double 			lastFlow				;
	transient double 			lastVolume				;
	transient int				lastStepIndex			;
	transient double			storedValue				;
	transient double         	storageTolerance		;
	transient ReservoirOp   	reservoirOp				;
	transient Element       	releaseElement			;
		
	int 						_releaseElemId			= Integer.MIN_VALUE;
	Vector						_controllableVec		= new Vector();
	Hashtable					_ruleTable				= new Hashtable();
	OpController				_parentOpController		;
	int							_distributionMethod		= DISTMETH_BALANCE;	
	
	// for OpRule ids
	int							_nextRuleIndex			= 0;								// next available index/id
	int							_nextOpControllableIndex= 0;
	
	transient intContainer				indexContainer			= new intContainer();
		
	transient OpSet        	opSet					;
	transient Storage      	storage					;
	transient double			cachedGuideValue		= Double.NEGATIVE_INFINITY;
	transient AdjustableParameter parameter			;
	transient Hashtable    	valueTable				;
	transient Hashtable    	childTable		 		= null;
	transient Hashtable    	cacheTable				= null;
	
	transient double[]		decisionValues			;
	// Per-timestep stuff
	transient double[] 		maxReleaseArray			;
	transient double[] 		constraintIds			;
	transient double[]		maxStorageArray			;
	transient double[]	    guideCurveArray			;	// guide curve flows indexed by step
	transient double[]	   	capacityOutageFactors	;
	transient int			activeCount				;
	transient Vector     	pendingRules			;
	transient doubleArrayContainer	flowHistory		;
	transient doubleArrayContainer	lookAheadContainer;

	transient int            	cachedIndex			= -1;
	transient double			highestMinLimit		;
	transient double			highestMaxLimit		;
	
	transient double			targetFlow			;
	transient int				minIndex			;
	transient int				maxIndex			;
	transient OpValue        	currentOpValue		;
	transient OpValue        	distributedValue	;
	transient OpValue        	maxOpValue			;
	transient OpValue        	demandOpValue		;
	transient OpValue        	elevationValue		;

	transient double[][]		allocationMatrix = null;

	transient boolean[]			fixedFlags				;
	transient boolean[]			ruleFlags				;
	transient double[]			 allocations				;
	transient double[]			 weights					;
	transient double[]			 minReleases				;
	transient double[]			 currentValues			;
	transient boolean[]			activeFlags			;

	// Intermediate OpValues
	transient OpValue        	flowResult				;
	transient OpValue        	lowerLimitValue			;
	transient OpValue        	maxFlowOpValue			;
	transient OpValue			adjustedValue			;

	transient int[]				savedIndexes			;
	transient double[]			savedMinFlows			;

	transient double[]			adjustArray				;
	transient double[]			limitArray				;
	transient int[]				indexArray				;
	transient int[]	  			countArray			; 
	transient OpValue[]      	rulesOpValues			;
	transient OpValue[]      	minOpValues			;
	transient OpValue[]      	maxOpValues		;
	transient OpValue[]      	powerOpValues		;
	transient OpValue[]      	flowOpValues	  ;

	transient Map<ReleaseAllocationSet, List<OpController>> controllersBySet;
	transient Map<ReleaseAllocationSet, List> controllersBySet2;
	transient Map<ReleaseAllocationSet, Map<intContainer,doubleContainer>> containerBySet;

	private transient List<PowerPlant> powerPlants;

	public static final String TOP_PARENT_NAME = "Reservoir";
	
	public OpController()
	{	super();
	}//end constructor
	public OpController(String name)
	{	super(name);		
	}//end constructor
	public OpController(String name, int opCtrlIndex)
	{	super(name);
		setIndex(opCtrlIndex);
	
	}//end constructor	
	
	/**
	 * calcGuideCurveFlow computes the flow for the guide curve zone (or the
	 * inactive zone when there is no guide curve zone) and records it per step.
	 */
	double calcGuideCurveFlow(RunTimeStep timeStep)
	{
		// Falls back to the inactive zone. NEGATIVE_INFINITY means neither zone exists.
		StorageZone guideCurveZone = opSet.getGuideCurveZone();		
		if (guideCurveZone == null)
		{	
			guideCurveZone = opSet.getInactiveZone();						
			if (guideCurveZone == null)
			{
				return Double.NEGATIVE_INFINITY;
			}
		}		
		
		double releaseVol = calcZoneFlow(guideCurveZone, parameter, timeStep, null, null, Double.NEGATIVE_INFINITY);
		
		// The per-step record is kept only when the array has been allocated.
		if (guideCurveArray != null)
			guideCurveArray[timeStep.step] = releaseVol;
		
		return  releaseVol;		
	}

	@Override
	public double getIncrROCLimit(RunTimeStep timeStep, double[] flow,
			double[] otherValue, double blendWeight, List VecOfOpControllable)
	{
		int size = _controllableVec.size();
		
		// One-element arrays are reused as out-parameters for every child; each child's values are
		// read right after its call, before the next child overwrites them.
		double[] childFlow = new double[1];
		double totalFlow = 0.;
		double[] childOtherValue = new double[1];
		double maxOtherVar = 0.;
		
		for (int i = 0; i < size; ++i) {
			OpControllable opcontrollable = 
				(OpControllable)_controllableVec.elementAt(i);
			opcontrollable.getIncrROCLimit(timeStep, childFlow, 
				childOtherValue, blendWeight, VecOfOpControllable);
			totalFlow += childFlow[0];
			// NEGATIVE_INFINITY from a child means it has no limit and is skipped. maxOtherVar
			// starts at 0, so negative values never win.
			if (childOtherValue[0] != Double.NEGATIVE_INFINITY)
			{	maxOtherVar = Math.max(childOtherValue[0], maxOtherVar);
			}//end if

		}// end for	
		
		//ROC RULES (all are combined for currently active controller)
		//
		int numRules = VecOfOpControllable!=null ? VecOfOpControllable.size() : 0;
		for (int i=0; i<numRules; i++)
		{	OpRule opRule = (OpRule)(VecOfOpControllable.get(i));
			if (opRule instanceof RateChangeLimitOpRule && opRule.getController()==this)
			{	RateChangeLimitOpRule rocOp = (RateChangeLimitOpRule)opRule;
				// Only rules of ROC type 1 act on the increasing limit; type 0 rules are handled
				// in getDecrROCLimit.
				if (rocOp.getRocType() == 1)
				{	double ROCLimitPerSec = 
							rocOp.getRateOfChangeLimit(timeStep)/3600.0;
					if (ROCLimitPerSec!=Double.NEGATIVE_INFINITY)
					{	childOtherValue[0] = totalFlow / ROCLimitPerSec;
						maxOtherVar = Math.max(childOtherValue[0], maxOtherVar);
					}
				}//end if	
			}//end if			
		}//end for	


		flow[0] = totalFlow;
		otherValue[0] = maxOtherVar;
		// With no positive time from any child or rule, including when there are no controllables
		// and no rules, the result is NEGATIVE_INFINITY rather than a division by zero.
		if (maxOtherVar > 0.0)
		{	
			return totalFlow / maxOtherVar;
		}
		else
		{
			return (Double.NEGATIVE_INFINITY);
		}
	}
	
	@Override
	public double getDecrROCLimit(RunTimeStep timeStep, double[] flow,
			double[] otherValue, double blendWeight, List VecOfOpControllable)
	{
		int size = _controllableVec.size();
		
		double[] childFlow = new double[1];
		double totalFlow = 0.;
		double[] childOtherValue = new double[1];
		double maxOtherVar = 0.;

		for (int i = 0; i < size; ++i) {
			OpControllable opcontrollable = 
				(OpControllable)_controllableVec.elementAt(i);
			opcontrollable.getDecrROCLimit(timeStep, childFlow, 
				childOtherValue, blendWeight, VecOfOpControllable);
			totalFlow += childFlow[0];
			if (childOtherValue[0] != Double.NEGATIVE_INFINITY)
			{	maxOtherVar = Math.max(childOtherValue[0], maxOtherVar);
			}//end if

		}// end for	
		
		//ROC RULES (all are combined for currently active controller)
		//
		int numRules = VecOfOpControllable!=null ? VecOfOpControllable.size() : 0;
		for (int i=0; i<numRules; i++)
		{	OpRule opRule = (OpRule)(VecOfOpControllable.get(i));
			if (opRule instanceof RateChangeLimitOpRule && opRule.getController()==this)
			{	RateChangeLimitOpRule rocOp = (RateChangeLimitOpRule)opRule;
				if (rocOp.getRocType() == 0)
				{	double ROCLimitPerSec = 
							rocOp.getRateOfChangeLimit(timeStep)/3600.0;
					if (ROCLimitPerSec!=Double.NEGATIVE_INFINITY)
					{	childOtherValue[0] = totalFlow / ROCLimitPerSec;
						maxOtherVar = Math.max(childOtherValue[0], maxOtherVar);
					}
				}//end if	
			}//end if			
		}//end for	
		
		flow[0] = totalFlow;
		otherValue[0] = maxOtherVar;
		if (maxOtherVar > 0.0)
		{	
			return (totalFlow / maxOtherVar);
		}
		else
		{
			return (Double.NEGATIVE_INFINITY);
		}
	}
	
	
	/**
	 * Returns the sum of the flows for the previous gate height of all the controllables
	 */
	@Override
	public double getFlowForPrevGateHeight(RunTimeStep timeStep, 
		double decisionHeight)
	{	double flow = 0.;
		int size = _controllableVec.size();
		for (int i = 0; i < size; ++i)
		{
			OpControllable opcontrollable = 
				(OpControllable)_controllableVec.elementAt(i);
			flow += opcontrollable.getFlowForPrevGateHeight(timeStep, decisionHeight);
		}// end for	
		return flow;	
	}
	
	/**
	 * Returns the sum of the instantaneous flow capacities of all the controllables
	 */
	@Override
	public double getInstFlowCap(RunTimeStep timeStep, 
		double decisionHeight, double[] otherValue,
		double[] date)
	{
		double flow = 0.;
		int size = _controllableVec.size();
		for (int i = 0; i < size; ++i)
		{
			OpControllable opcontrollable = 
				(OpControllable)_controllableVec.elementAt(i);
			// The otherValue and date arrays are passed to each child in turn, so whatever the
			// last child writes remains.
			flow += 
				opcontrollable.getInstFlowCap(timeStep, 
				decisionHeight, otherValue, date);	
		}// end for	
		return flow;	
	}



	/**
	 * For a release element with a power plant returns, for kind==0 the current
	 * flow result, for kind==2 the current lower limit, otherwise the current
	 * op value.  Otherwise sums the values of the child controllers.
	 */
	public double getCurLimitPowerFlow(int kind)
	{
		double plantFlow = 0.;
		// Requires a release element; a function that is not an AdjustableFlow sums the child
		// controllers instead.
		Function func = getReleaseElement().getFunction();
		if (func instanceof AdjustableFlow)
		{
			AdjustableFlow adj = (AdjustableFlow)func;
			if (!adj.hasPowerPlant())
			{
				return plantFlow;
			}
			
			// Kind 2 is checked before kind 0; any other kind yields the current op value.
			if (kind == 2)
			{
				return plantFlow + lowerLimitValue.value;
			}
			
			if (kind == 0)
			{
				plantFlow += flowResult.value;
			}
			else
			{
				plantFlow += currentOpValue.value;
			}
			
			return plantFlow;
		}
		else
		{	
			int size = _controllableVec.size();
			for (int i = 0; i < size; ++i)
			{
				OpControllable opcontrollable = (OpControllable)_controllableVec.elementAt(i);
				if (opcontrollable instanceof OpController)
				{	plantFlow += ((OpController)opcontrollable).getCurLimitPowerFlow(kind);
				}//end if
			}// end for
			
			return plantFlow;
		}//end else
		
	}//end method

	/**
	 * setStepIndex records the step index for the given time step.
	 */
	void setStepIndex(RunTimeStep timeStep, int stepIdx)
	{
		if (maxReleaseArray == null)
		{
			return;
		}
		maxReleaseArray[timeStep.step] = stepIdx;
	}		
	
	/**
	 * getWaterAccount gets the water account of a demand rule when the water account
	 * set of the current alternative contains this reservoir.
	 */
	public WaterAccount getWaterAccount(OpRule opRule)
	{	
		WaterAccount wa=null;
		WaterAccountSet wasets = getSystem().getAlternative().getWaterAccountSet();
		// A water account is returned only when the alternative's set contains this reservoir and
		// the rule is a DemandRuleInf; otherwise null.
		if (wasets!=null && wasets.containsReservoir(reservoirOp.getReservoirElement()))
		{	if (opRule instanceof DemandRuleInf)
		{	DemandRuleInf demOp = (DemandRuleInf)opRule;
		wa = demOp.getWaterAccount();
		}
		}//end if
		return wa;
	}//end method

	/**
	 * calcResidualMinFlow calculates the outflow which must be left over after
	 * the minimums of the other child controllers, taking the parent
	 * controllers into account.
	 */
	private double calcResidualMinFlow(OpController callingOpController, 
		double cascadeMaximum, double cascadeMinimum)
	{
		// The cascade maximum is never below this controller's own flow result.
		double maxFlow = Math.max(flowResult.value, cascadeMaximum);
		double minFlow = cascadeMinimum;
		if (callingOpController!=null)
		{	// Add to minFlow for all other OpControllers.
			int size = _controllableVec.size();	
			for (int i = 0 ; i < size; ++i)
			{	OpControllable child = (OpControllable)_controllableVec.get(i);
				if (child instanceof OpController && child!=callingOpController)
				{	minFlow += ((OpController)child).getCurMinOpValue().value;
				}//end if
			}//end for
		}//end if
		double cascadeResidualMin = Double.NEGATIVE_INFINITY;
		// Walks up the parent chain. Each level adds its siblings' minimums, e.g. maxFlow 500 and
		// minFlow 120 leave 380 at this level.
		if (_parentOpController!=null)
		{	cascadeResidualMin = 
				_parentOpController.calcResidualMinFlow
					(this, maxFlow, minFlow);
		}//end if
		
		// At the top controller the parent term is NEGATIVE_INFINITY, so the local difference is
		// used.
		double cascadeResidual = Math.max(cascadeResidualMin, maxFlow - minFlow);
		return cascadeResidual;
	}//end method
	
	
	public boolean applyRuleLimits2(RunTimeStep timeStep, OpRule opRule,
			int ruleElements)
	{
		float weight = 1.f; 
		if (opRule.getController() == this)
		{
			OpValue opValue = opRule.getOpValue(timeStep);
			if (opValue == null || !RMAConst.isValidValue(opValue.value))
			{				
				// Do nothing.
				return false;
			}
			else
			{
				// Packs this controller's index into the upper 16 bits and the rule index into the
				// lower 16, e.g. index 3 and rule 5 give (3 << 16) | 5 = 196613. Rule indexes must
				// stay within 0..65535 or they spill into the controller bits.
				int ruleRangeIdx = (_index << 16) | opRule.getIndex(); 
				WaterAccount wa = getWaterAccount(opRule);
				boolean hasWA = wa!=null;
				// With a water account, the forecast is the residual left after the other
				// minimums. Without one it is simply this controller's flow result.
				double volForecast =
				     (hasWA) ? calcResidualMinFlow(null, flowResult.value, 0.0) : flowResult.value;
				if (hasWA)
				{	//modifies opValue
					// May lower opValue.value before it is applied as a constraint.
					limitValueToWaterAccount (timeStep, wa, opValue, opRule, volForecast);
				}//end if
				// Without a child fraction table the rule constrains this controller directly.
				// Otherwise its value is split among the child release elements.
				if (opValue.childFractionTable==null)
				{	boolean changed = applyConstraint(opValue, ruleRangeIdx);
					// Records the lower limit and the flow result for this step; getMaxReleaseVol
					// and getMinReleaseVol read them back.
					lookAheadContainer.array[timeStep.step] = lowerLimitValue.value;
					flowHistory.array[timeStep.step] = flowResult.value;
					if (hasWA)
					{	updateWaterAccount (timeStep, wa, opRule, volForecast, flowResult.value);
					}//end if
					return changed;
				} else
				{	
					double actualOutflowForecast=0.0;  //allocated rules
					int numChildren = releaseElement.getChildElementCount();
					boolean changed = false;
					for (int i=0;i<numChildren;i++)
					{	Float f = (Float)opValue.childFractionTable.get(new Integer(i));
						if (f != null)
						{	OpValue opVal = (OpValue)
									new OpValue(opValue) ;
						opVal.value *= f.floatValue();
						opVal.childFractionTable = null;
						Element releaseElement = (Element)
							this.releaseElement.getChildElementAt(i);
						
							OpController opCtrlChild = 
								reservoirOp.getController(releaseElement);
							if (opCtrlChild!= null)
							{	if (opCtrlChild.applyConstraint(opVal, ruleRangeIdx))
								{	changed = true;
								}
								opCtrlChild.lookAheadContainer.array[timeStep.step]
							    	= opCtrlChild.lowerLimitValue.value;
								opCtrlChild.flowHistory.array[timeStep.step]
							    	= opCtrlChild.flowResult.value;
								actualOutflowForecast+=opCtrlChild.flowResult.value;
							} //end if
							
						}//end if
					}//end for
					
					// Once the children are constrained, this controller's limits are rebuilt from
					// them.
					changed = constrainFromChildren();

					lookAheadContainer.array[timeStep.step] = lowerLimitValue.value;
					flowHistory.array[timeStep.step] = flowResult.value;

					if (hasWA)
					{	updateWaterAccount (timeStep, wa, opRule, volForecast, actualOutflowForecast);
					}//end if
					return changed;
				}//end else
			}//end else
		}//end if
		
		else
		{	// pass the rule on to the child controller that controls it
			int size = _controllableVec.size();
			boolean appliedToChild = false;
			for (int i = 0 ; i < size ; ++i)
			{
				OpControllable opcontrollable =
						(OpControllable) _controllableVec.elementAt(i);
				if (opcontrollable instanceof OpController)
				{	OpController opCtrlChild = (OpController)opcontrollable;
					// Only the first child that controls the rule receives it.
					if (opCtrlChild.controlsRule(opRule))
					{	opCtrlChild.applyRuleLimits2(timeStep, opRule, ruleElements);
						break;
					}	//end if
				}//end if				
			}// end for	

			boolean changed = constrainFromChildren();
			lookAheadContainer.array[timeStep.step] = lowerLimitValue.value;
			flowHistory.array[timeStep.step] = flowResult.value;
			
			return changed;
	}//end if else

	}//end method
	
	
	/**
	 * Limits the op value to what the water account can supply, recording the
	 * rule demand for yield analysis.
	 */
	private void limitValueToWaterAccount (RunTimeStep timeStep, 
		WaterAccount wa, OpValue opValue, OpRule opRule, double volForecast)
	{
		double decVol = opValue.value;
		double amount = wa.getDemand(timeStep);
		
		// Only the rise above the forecast counts, and never a negative amount, e.g. 300 against a
		// forecast of 250 gives 50.
		double waDecisionRise = Math.max((decVol - volForecast), 0.);

		//update the WaterAccounts rule demand
		double absVol = waDecisionRise + amount;

		if (wa.hasYieldAnalysis())
		{	double ruleDemand = wa.getRuleDemand(timeStep)+waDecisionRise;
			wa.setRuleDemand(timeStep,ruleDemand);
		}
				
		wa.setReservoir(reservoirOp.getReservoirElement(), timeStep);
		wa.calcInflow(timeStep);
		double availableVolume = wa.getAvailableVolume(timeStep);
		// Converts the available volume over the step's seconds into a flow using
		// Storage.DSDT_TO_Q.
		double availableWaterFlow = 
		  (availableVolume/(double)timeStep.getTimeStepSeconds()) 
		            * Storage.DSDT_TO_Q;
		
		double requestedValue = decVol;
		
		// If demand plus rise exceeds the available flow, the value is cut by the shortage. For
		// example, decision 300, forecast 250 and demand 20 give 70; with 60 available the
		// shortage is 10 and the value becomes 290. With negative availability the value falls
		// back to the forecast.
		if(	(absVol > availableWaterFlow))
		{
			double shortage = absVol - availableWaterFlow;
			double varLimitValue;

			if( availableWaterFlow < 0.0)
			{	
				double opMinRange  = 0.0;
				varLimitValue  = volForecast;
			} //end if
			else
			{
				varLimitValue  = decVol - shortage;
				double opMinRange  = varLimitValue - volForecast;
			}
			opValue.value = varLimitValue;
		}//end if
		
	}

	private void updateWaterAccount (RunTimeStep timeStep, WaterAccount wa, OpRule opRule,
		double volForecast, double actualOutflowForecast)
	{			
		double amount = wa.getDemand(timeStep);				
	
		// The actual rise of the outflow over the forecast, never negative.
		double absVol = 
			Math.max((actualOutflowForecast-volForecast), 0.);

		//update the WaterAccounts rule demand
		double absVol2 = absVol + amount ;

		double availableVolume = wa.getAvailableVolume(timeStep);
		double availableWaterFlow = 
			(availableVolume/(double)timeStep.getTimeStepSeconds()) 
				* Storage.DSDT_TO_Q;

		wa.setDemand(absVol2, absVol, timeStep, opRule);
		wa.updateCurrentVolume(absVol2, availableWaterFlow, timeStep); 	
		wa.checkStep(timeStep);

	}//end method

	/**
	 * Returns min release value in the decision units
	 */	
	public double getMinReleaseVol(RunTimeStep step)
	{
		// Returns 0 when the per-step containers have not been allocated.
		if(flowHistory == null || flowHistory.array == null){
			return 0.;
		}
		// At step 0 there is no previous step, so the decision value of step 0 itself is used.
		int previousStep = step.step -1;
		if (previousStep < 0)
			previousStep = 0;
		return Function.getFlowVolume(step,
				decisionValues[previousStep],flowHistory.array[step.step]);		
	}
	
	/**
	 * Returns max release value in the decision units
	 */	
	public double getMaxReleaseVol(RunTimeStep step)
	{
		if(lookAheadContainer == null || lookAheadContainer.array == null){
			return 0.;
		}
		int previousStep = step.step -1;
		if (previousStep < 0)
			previousStep = 0;
		return Function.getFlowVolume(step,
				decisionValues[previousStep],lookAheadContainer.array[step.step]);		
	}
	
	/**
	 * isUncontrolled returns true if this OpController represents an
	 * uncontrolled release.
	 */
	public boolean isUncontrolled()
	{
		// Counts as uncontrolled only with exactly one child that is an element. That element must
		// also have a function other than AdjustableFlow; a missing function means controlled.
		if ((_controllableVec.size() == 1) &&
		    (((OpControllable)_controllableVec.get(0)) instanceof OpControllableElement))
		{	
			Element el = getReleaseElement();
			if (el!=null)
			{	//uncontrolled if the element has a function that is not an AdjustableFlow
				Function func = el.getFunction();
				return (func!=null && !(func instanceof AdjustableFlow));				
			}//end if	
		}//end if
		return false;
	
	}//end method isUncontrolled
	
	public boolean hasPowerPlants()
	{
		// Builds the cached list only when none exists; an existing cache is never refreshed here.
		if (powerPlants==null)
			getPowerPlantList(true);
		return !powerPlants.isEmpty();
	}//end method
	
	
	/**
	 * Retrieves the power plant off of the release element's function.
	 */
	public PowerPlant getElementPowerPlant()
	{	
		PowerPlant plant = null;
		Function func = releaseElement.getFunction(); 
		if (func instanceof AdjustableFlow && ((AdjustableFlow)func).hasPowerPlant())
		{
			plant = ((AdjustableFlow)func).getPowerPlant();
		}			
		return plant;
	
	}//end method getElementPowerPlant	
	
	
	/**
	 * Returns the PowerPlant from the current and or child OpControllables
	 */
	public List<PowerPlant> getPowerPlantList(boolean refresh)
	{
		// Refresh discards the cache and is passed down, so child controllers rebuild their lists
		// too.
		if (refresh)
		{
			powerPlants = null;
		}
		// Callers always get a new list, so changes to it never reach the cache.
		List<PowerPlant> plants = new ArrayList<PowerPlant>();
		
		if (powerPlants != null)
		{			
			plants.addAll(powerPlants);
			return plants;
		}
		
		powerPlants = new ArrayList<PowerPlant>();
		
		PowerPlant plant = null;
		Function func = releaseElement.getFunction();

		// A release element with an AdjustableFlow uses only its own plant; child controllers are
		// not searched.
		if(func instanceof AdjustableFlow)
		{		
			if (((AdjustableFlow)func).hasPowerPlant())
			{
				plant = ((AdjustableFlow)func).getPowerPlant();
			}			
			if (plant != null && !powerPlants.contains(plant))
			{
				powerPlants.add(plant);
			}
		}
		else
		{				
			int size = _controllableVec.size();
			for (int i = 0 ; i < size; ++i)
			{
				OpControllable opcontrollable = 
					(OpControllable)_controllableVec.get(i);
				if (opcontrollable instanceof OpController)
				{	
					List<PowerPlant> childPlants = ((OpController)opcontrollable).getPowerPlantList(refresh);
					for(PowerPlant btw : childPlants)
					{
						// Skips a plant that is already listed, so one reached through several
						// children appears once.
						if (btw !=null && !powerPlants.contains(btw))
						{
							powerPlants.add(btw);
						}
					}
				}
			}
			
		}
		
		plants.addAll(powerPlants);
		
		return plants;
		
	}
	
	
	
}//end class OpController
