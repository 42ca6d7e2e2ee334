/*
 * Holds one node of a release-control tree for a reservoir. Each controller covers a release
 * element, keeps child controllables (sub-controllers or single-element leaves) in
 * _controllableVec, and keeps its own rules in _ruleTable. For each step, initOperationStep or
 * recalcPhysicalLimits sums the children's limits into flowResult (the minimum bound) and
 * lowerLimitValue (the maximum bound). Rules, overrides and zone operations then narrow those
 * bounds through applyConstraint, and constrainFromChildren re-derives a parent from its children.
 * distributeRelease clamps the chosen release to the bounds and splits it downward by the active
 * release allocation, and commitOperation records it per step and commits it to the leaves.
 * setActiveOperations and then initializeCompute must run before any step call, because they
 * supply the op set, scratch values, per-step arrays and allocation maps.
 */
package hec.rss.model;
import hec.data.Parameter;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.doubleContainer;
import hec.heclib.util.intContainer;
import hec.model.IntToDoubleArrayContainer;
import hec.model.IntToDoubleContainer;
import hec.model.Interpolate;
import hec.model.RunTimeStep;
import hec.model.RunTimeWindow;
import hec.model.TSRecordProxy;
import hec.rss.server.RssComputeOptions;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import rma.lang.RmaMath;
import rma.util.DoubleVector;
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
	 * Indexed by the negated id, so OBJECTIVE_NAME[-id] gives the label. For example,
	 * CNSTRNTID_PHYSIROC (-15) reads entry 15, "PhysIROC". Ids outside 0 to -19 have no entry.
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
	
	/**
	 * Constraint ids share the negative range of the objective ids. constrainFromChildren tags
	 * sums of child limits with -14 for the minimum and -13 for the maximum.
	 * distributePhysicalLimits uses -16 and -15 for the rate-of-change clamps.
	 */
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
	 * The same array object as OBJECTIVE_NAME, so objective ids and constraint ids are labelled
	 * from one table.
	 */
	public static final String[] CNSTRNT_NAME =
		OBJECTIVE_NAME;		// currently we are using the same names
	
	public static final double ZERO_TOL = 1.E-10;
	
	/**
	 * Values for _distributionMethod.
	 */
	public static final int DISTMETH_BALANCE	= 0;
	public static final int DISTMETH_SEQUENTIAL	= 1;
	
	/**
	 * initializeCompute and initForPostProcessing fill the next eight fields from the compute
	 * options. considerRoc switches on rate-limited optimisation in computeRateLimitedValue;
	 * applied holds the look-ahead switch; changed holds the switch for iterating on non-constant
	 * rates.
	 */
	transient boolean 			considerRoc				;
	transient boolean 			applied					;
	transient boolean 			changed					;
	/**
	 * lastFlow and lastVolume hold the minimum and maximum look-ahead days, which
	 * computeRateLimitedValue converts to step counts.
	 */
	transient double 			lastFlow				;
	transient double 			lastVolume				;
	/**
	 * Holds the iteration limit for the outer look-ahead loop of computeRateLimitedValue.
	 */
	transient int				lastStepIndex			;
	/**
	 * Loaded with the flow tolerance, which computeRateLimitedValue compares rates and estimate
	 * changes against.
	 */
	transient double			storedValue				;
	/**
	 * Slack added to the zone storage when the look-ahead tests whether projected storage has
	 * reached the zone.
	 */
	transient double         	storageTolerance		;
	/**
	 * Set on the whole subtree by setReservoirOp, or taken from the parent on the first
	 * getReservoirOp call.
	 */
	transient ReservoirOp   	reservoirOp				;
	/**
	 * Resolved lazily from _releaseElemId by getReleaseElement and cleared whenever the id
	 * changes.
	 */
	transient Element       	releaseElement			;
		
	/**
	 * Integer.MIN_VALUE means no id has been set; getReleaseElement then keeps whatever
	 * releaseElement already holds.
	 */
	int 						_releaseElemId			= Integer.MIN_VALUE;
	/**
	 * Children are OpController sub-controllers or OpControllableElement leaves. Most loops branch
	 * on these two types and skip anything else.
	 */
	Vector						_controllableVec		= new Vector();
	/**
	 * Rules keyed by an intContainer that holds the index newRule assigned.
	 */
	Hashtable					_ruleTable				= new Hashtable();
	/**
	 * Null marks the root. Only the root loads the guide curve and elevation overrides and
	 * evaluates computeRateLimitedValue itself.
	 */
	OpController				_parentOpController		;
	int							_distributionMethod		= DISTMETH_BALANCE;	
	
	// for OpRule ids
	int							_nextRuleIndex			= 0;								// next available index/id
	/**
	 * Counter for child indexes. Like _nextRuleIndex it only grows, so deleted indexes are not
	 * handed out again.
	 */
	int							_nextOpControllableIndex= 0;
	
	/**
	 * A reused lookup key for _ruleTable and the allocation maps, so lookups don't allocate a key
	 * each time. Every use overwrites its value.
	 */
	transient intContainer				indexContainer			= new intContainer();
		
	transient OpSet        	opSet					;
	transient Storage      	storage					;
	/**
	 * Reset to negative infinity by both initialise methods.
	 */
	transient double			cachedGuideValue		= Double.NEGATIVE_INFINITY;
	transient AdjustableParameter parameter			;
	transient Hashtable    	valueTable				;
	/**
	 * Release overrides for this controller's release, keyed by Integer step minutes from
	 * RunTimeStep.valueMinutes and read through getValueForStep.
	 */
	transient Hashtable    	childTable		 		= null;
	/**
	 * Elevation overrides, keyed like childTable; loaded only for the root controller.
	 */
	transient Hashtable    	cacheTable				= null;
	
	/**
	 * Per-step decisions, variable id 70. commitOperation writes the chosen release here, and
	 * getMinReleaseVol and getMaxReleaseVol read the previous step's entry.
	 */
	transient double[]		decisionValues			;
	// Per-timestep stuff
	transient double[] 		maxReleaseArray			;
	/**
	 * Per-step constraint id of the committed release (variable id 73), with negative infinity
	 * when there is none. maxReleaseArray (id 71) receives the rule id the same way.
	 */
	transient double[] 		constraintIds			;
	/**
	 * Per-step storage zone index written by setZone, variable id 72.
	 */
	transient double[]		maxStorageArray			;
	/**
	 * Loaded from variable id 7 only when there is no parent, so it stays null on child
	 * controllers.
	 */
	transient double[]	    guideCurveArray			;	// guide curve flows indexed by step
	/**
	 * Multipliers per time step, used by getCapacityOutageOrOveride when the step index falls
	 * inside the array.
	 */
	transient double[]	   	capacityOutageFactors	;
	/**
	 * Objective id of the current zone or guide curve operation (-4, -1 or -5). It becomes the
	 * rule id of the release those methods distribute and is saved and restored with the function
	 * state.
	 */
	transient int			activeCount				;
	/**
	 * Rules assigned to this controller by opSet.getControllerRules. Each one gets
	 * initOperationStep at the start of every step.
	 */
	transient Vector     	pendingRules			;
	/**
	 * Per-step record of the minimum bound flowResult (variable id 74), rewritten after every
	 * change to the bounds.
	 */
	transient doubleArrayContainer	flowHistory		;
	/**
	 * Per-step record of the maximum bound lowerLimitValue (variable id 69), rewritten after every
	 * change to the bounds.
	 */
	transient doubleArrayContainer	lookAheadContainer;

	/**
	 * Cached result of getNumControlledOutlets, with -1 meaning not computed. Only the two
	 * initialise methods reset it, so tree changes made after that are not seen.
	 */
	transient int            	cachedIndex			= -1;
	/**
	 * highestMinLimit, highestMaxLimit, targetFlow, minIndex and maxIndex are reset at the start
	 * of each step and carried through save and restore of the function state.
	 */
	transient double			highestMinLimit		;
	transient double			highestMaxLimit		;
	
	transient double			targetFlow			;
	transient int				minIndex			;
	transient int				maxIndex			;
	/**
	 * The release last accepted by distributeRelease, or the value set through setCurrentOpValue.
	 * commitOperation stores it as the step's decision.
	 */
	transient OpValue        	currentOpValue		;
	/**
	 * Scratch value that carries the release down to the children inside distributeRelease.
	 */
	transient OpValue        	distributedValue	;
	/**
	 * Scratch value reused for every child offer in the allocation methods. A child's
	 * distributeRelease may lower it, and the caller reads the accepted amount back from it.
	 */
	transient OpValue        	maxOpValue			;
	transient OpValue        	demandOpValue		;
	transient OpValue        	elevationValue		;

	/**
	 * Stepped allocation table built by initializeCompute. It has one row per member and a last
	 * row that allocateStepped fills with column totals.
	 */
	transient double[][]		allocationMatrix = null;

	/**
	 * Per-child scratch arrays for RmaMath.balancedDistribution, sized to the child count in
	 * initializeCompute and left null when there are no children.
	 */
	transient boolean[]			fixedFlags				;
	transient boolean[]			ruleFlags				;
	transient double[]			 allocations				;
	transient double[]			 weights					;
	transient double[]			 minReleases				;
	transient double[]			 currentValues			;
	transient boolean[]			activeFlags			;

	// Intermediate OpValues
	transient OpValue        	flowResult				;
	/**
	 * lowerLimitValue holds the current maximum bound and flowResult the current minimum bound;
	 * getCurMaxOpValue and getCurMinOpValue return them.
	 */
	transient OpValue        	lowerLimitValue			;
	/**
	 * maxFlowOpValue and adjustedValue hold the most and least this controller may take after its
	 * parent's arbitration. applyConstraint fills them before it applies a value.
	 */
	transient OpValue        	maxFlowOpValue			;
	transient OpValue			adjustedValue			;

	/**
	 * Seven slots per saved field. saveFunctionState and restoreFunctionState index them by slot
	 * number, which must lie between 0 and 6.
	 */
	transient int[]				savedIndexes			;
	transient double[]			savedMinFlows			;

	/**
	 * adjustArray, limitArray, indexArray and countArray store highestMaxLimit, targetFlow,
	 * minIndex and maxIndex for each slot.
	 */
	transient double[]			adjustArray				;
	transient double[]			limitArray				;
	transient int[]				indexArray				;
	transient int[]	  			countArray			; 
	/**
	 * OpValue slots for currentOpValue, flowResult, lowerLimitValue, maxFlowOpValue and
	 * adjustedValue, in that order.
	 */
	transient OpValue[]      	rulesOpValues			;
	transient OpValue[]      	minOpValues			;
	transient OpValue[]      	maxOpValues		;
	transient OpValue[]      	powerOpValues		;
	transient OpValue[]      	flowOpValues	  ;

	/**
	 * Members of each stepped (type 2) allocation set, as IntToDoubleArrayContainer entries in
	 * child order.
	 */
	transient Map<ReleaseAllocationSet, List<OpController>> controllersBySet;
	/**
	 * Controllers of each sequential (type 0) allocation set in offer order: the ones listed in
	 * the allocation first, then the other controlled children.
	 */
	transient Map<ReleaseAllocationSet, List> controllersBySet2;
	/**
	 * Per-set map keyed by controller index. It holds weights (doubleContainer) for type 1 sets
	 * and child controllers for type 2 sets. Every set gets a map, possibly empty.
	 */
	transient Map<ReleaseAllocationSet, Map<intContainer,doubleContainer>> containerBySet;

	/**
	 * Cache filled by getPowerPlantList; null until first built.
	 */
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
		// The index also goes into the high 16 bits of the rule ids that applyRuleLimits2 and
		// applyPowerRuleLimits build.
		setIndex(opCtrlIndex);
	
	}//end constructor	
	
	/**
	 * calcGuideCurveFlow computes the flow for the guide curve zone (or the
	 * inactive zone when there is no guide curve zone) and records it per step.
	 */
	double calcGuideCurveFlow(RunTimeStep timeStep)
	{
		// Targets the guide curve zone and falls back to the inactive zone. With neither, the
		// method returns negative infinity as a sentinel and writes no step record.
		StorageZone guideCurveZone = opSet.getGuideCurveZone();		
		if (guideCurveZone == null)
		{	
			guideCurveZone = opSet.getInactiveZone();						
			if (guideCurveZone == null)
			{
				return Double.NEGATIVE_INFINITY;
			}
		}		
		
		// No rule list or overrides are passed, so only the parameter's constant rate limits
		// apply. On a child controller the call is handed up to the root, which returns negative
		// infinity when it has no storage function.
		double releaseVol = computeRateLimitedValue(guideCurveZone, parameter, timeStep, null, null, Double.NEGATIVE_INFINITY);
		
		// Only a root controller has this array, so child controllers compute the value but do not
		// record it.
		if (guideCurveArray != null)
			guideCurveArray[timeStep.step] = releaseVol;
		
		return  releaseVol;		
	}

	/**
	 * Combines the children's increase rate limits into one rate for the group. Each child reports
	 * a flow and a ratio through the out arrays; the flows are summed and the largest ratio is
	 * kept. Each rocType 1 RateChangeLimitOpRule of this controller adds the ratio total / (rate /
	 * 3600.0). The result is total over the largest ratio, i.e. the slowest rate. Example with no
	 * child limits: flows 300 + 200 = 500 and a rule rate of 1800 give 0.5 per second, a ratio of
	 * 1000, and a result of 0.5.
	 */
	@Override
	public double getIncrROCLimit(RunTimeStep timeStep, double[] flow,
			double[] otherValue, double blendWeight, List VecOfOpControllable)
	{
		int size = _controllableVec.size();
		
		// One-element out arrays reused for every child call; each call overwrites them.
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
			// A child reports negative infinity when it has no limit, and such entries stay out of
			// the maximum.
			if (childOtherValue[0] != Double.NEGATIVE_INFINITY)
			{	maxOtherVar = Math.max(childOtherValue[0], maxOtherVar);
			}//end if

		}// end for	
		
		//ROC RULES (all are combined for currently active controller)
		//
		int numRules = VecOfOpControllable!=null ? VecOfOpControllable.size() : 0;
		for (int i=0; i<numRules; i++)
		{	OpRule opRule = (OpRule)(VecOfOpControllable.get(i));
			// The list may hold rules of other types and of other controllers; only this
			// controller's rate rules count.
			if (opRule instanceof RateChangeLimitOpRule && opRule.getController()==this)
			{	RateChangeLimitOpRule rocOp = (RateChangeLimitOpRule)opRule;
				if (rocOp.getRocType() == 1)
				{	double ROCLimitPerSec = 
							rocOp.getRateOfChangeLimit(timeStep)/3600.0;
					// A rule with no limit returns negative infinity, which stays negative
					// infinity after the division and is skipped here.
					if (ROCLimitPerSec!=Double.NEGATIVE_INFINITY)
					{	childOtherValue[0] = totalFlow / ROCLimitPerSec;
						maxOtherVar = Math.max(childOtherValue[0], maxOtherVar);
					}
				}//end if	
			}//end if			
		}//end for	


		// The out arrays are filled even when no limit was found.
		flow[0] = totalFlow;
		otherValue[0] = maxOtherVar;
		// With no child ratio and no rule, the maximum stays 0 and negative infinity signals that
		// there is no limit.
		if (maxOtherVar > 0.0)
		{	
			return totalFlow / maxOtherVar;
		}
		else
		{
			return (Double.NEGATIVE_INFINITY);
		}
	}
	
	/**
	 * Mirror of getIncrROCLimit for decreasing releases. The children are summed the same way, but
	 * only rules with rocType 0 add a ratio.
	 */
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
			// Every child receives the same decision height, and their flows are added.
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
			// Every child receives the same otherValue and date arrays, so a child that writes
			// them replaces what an earlier child wrote.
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
		// getReleaseElement resolves the element lazily from _releaseElemId.
		Function func = getReleaseElement().getFunction();
		if (func instanceof AdjustableFlow)
		{
			AdjustableFlow adj = (AdjustableFlow)func;
			// An adjustable element without a power plant contributes zero flow.
			if (!adj.hasPowerPlant())
			{
				return plantFlow;
			}
			
			// Kind 2 reads lowerLimitValue, the maximum bound; kind 0 reads flowResult, the
			// minimum bound; any other kind reads the current release.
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
			// A composite element sums its sub-controllers recursively; element leaves add nothing
			// here.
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
		// The per-step arrays are null until initializeCompute loads them, and until then the call
		// does nothing.
		if (maxReleaseArray == null)
		{
			return;
		}
		// commitOperation later overwrites this slot with the committed rule id.
		maxReleaseArray[timeStep.step] = stepIdx;
	}		
	
	/**
	 * getWaterAccount gets the water account of a demand rule when the water account
	 * set of the current alternative contains this reservoir.
	 */
	public WaterAccount getWaterAccount(OpRule opRule)
	{	
		WaterAccount wa=null;
		// getSystem goes through the release element, so that element must resolve. Only
		// DemandRuleInf rules carry an account; any other rule, or a reservoir outside the
		// alternative's account set, yields null.
		WaterAccountSet wasets = getSystem().getAlternative().getWaterAccountSet();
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
		// Walks up the tree. At each level the flow is the larger of this controller's minimum
		// bound and the value passed up; the minimum is the value passed up plus the minimum
		// bounds of the siblings other than the caller. The result is the largest
		// flow-minus-minimum found at any level. Example: a child with minimum 100 calls with no
		// caller; its parent has minimum 140 and another child at 40; the parent yields max(140,
		// 100) - 40 = 100, and the child returns max(100, 100) = 100.
		double maxFlow = Math.max(flowResult.value, cascadeMaximum);
		double minFlow = cascadeMinimum;
		// On the first call the caller is null, so no siblings are added at the starting level.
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
		if (_parentOpController!=null)
		{	cascadeResidualMin = 
				_parentOpController.calcResidualMinFlow
					(this, maxFlow, minFlow);
		}//end if
		
		double cascadeResidual = Math.max(cascadeResidualMin, maxFlow - minFlow);
		return cascadeResidual;
	}//end method
	
	
	/**
	 * Applies one rule's op value to this subtree and reports whether the bounds changed. If this
	 * controller owns the rule, the value is first cut to the rule's water account, if any. It
	 * then narrows this controller's bounds, or, when it carries a childFractionTable, is split
	 * into shares for the controllers of the child elements. Otherwise the rule goes to the one
	 * child subtree that controls it, and this controller's bounds are re-derived from its
	 * children. ruleElements is only passed along.
	 */
	public boolean applyRuleLimits2(RunTimeStep timeStep, OpRule opRule,
			int ruleElements)
	{
		float weight = 1.f; 
		if (opRule.getController() == this)
		{
			OpValue opValue = opRule.getOpValue(timeStep);
			// A missing or invalid rule value leaves the bounds untouched.
			if (opValue == null || !RMAConst.isValidValue(opValue.value))
			{				
				// Do nothing.
				return false;
			}
			else
			{
				// Packs this controller's index into the high 16 bits and the rule index into the
				// low bits; controller 3 with rule 5 gives (3 << 16) | 5 = 196613. applyConstraint
				// stores this id as the bound's ruleid.
				int ruleRangeIdx = (_index << 16) | opRule.getIndex(); 
				WaterAccount wa = getWaterAccount(opRule);
				boolean hasWA = wa!=null;
				// With an account, the forecast is the residual flow from calcResidualMinFlow, so
				// releases already needed by other outlets are not charged to the account;
				// otherwise it is the current minimum bound.
				double volForecast =
				     (hasWA) ? calcResidualMinFlow(null, flowResult.value, 0.0) : flowResult.value;
				if (hasWA)
				{	//modifies opValue
					limitValueToWaterAccount (timeStep, wa, opValue, opRule, volForecast);
				}//end if
				if (opValue.childFractionTable==null)
				{	boolean changed = applyConstraint(opValue, ruleRangeIdx);
					// Records the new bounds for this step so the per-step series match the
					// bounds.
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
						// This local shadows the releaseElement field for the rest of the block.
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
								// The account is charged with the sum of the children's minimum
								// bounds after their shares are applied.
								actualOutflowForecast+=opCtrlChild.flowResult.value;
							} //end if
							
						}//end if
					}//end for
					
					// The returned flag reports only whether re-deriving this controller's bounds
					// from its children changed them.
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
			// The rule goes to the first child subtree that controls it, found depth-first by
			// controlsRule; the break stops it reaching a second subtree.
			int size = _controllableVec.size();
			boolean appliedToChild = false;
			for (int i = 0 ; i < size ; ++i)
			{
				OpControllable opcontrollable =
						(OpControllable) _controllableVec.elementAt(i);
				if (opcontrollable instanceof OpController)
				{	OpController opCtrlChild = (OpController)opcontrollable;
					if (opCtrlChild.controlsRule(opRule))
					{	opCtrlChild.applyRuleLimits2(timeStep, opRule, ruleElements);
						break;
					}	//end if
				}//end if				
			}// end for	

			// The children may have moved, so this controller's bounds are recomputed from theirs
			// before recording.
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
		// Cuts the requested release so that its rise above the forecast, plus the account's own
		// demand, fits what the account can supply. Example: request 150, forecast 100 and demand
		// 20 give a rise of 50 and a need of 70; with 40 available the shortage is 30 and the
		// request becomes 120.
		double decVol = opValue.value;
		double amount = wa.getDemand(timeStep);
		
		// Only a rise above the forecast is charged; a request below the forecast counts as zero.
		double waDecisionRise = Math.max((decVol - volForecast), 0.);

		//update the WaterAccounts rule demand
		double absVol = waDecisionRise + amount;

		// With yield analysis, the rise is added to the account's rule demand for this step.
		if (wa.hasYieldAnalysis())
		{	double ruleDemand = wa.getRuleDemand(timeStep)+waDecisionRise;
			wa.setRuleDemand(timeStep,ruleDemand);
		}
				
		// The account must know the reservoir and compute its inflow before its available volume
		// is read.
		wa.setReservoir(reservoirOp.getReservoirElement(), timeStep);
		wa.calcInflow(timeStep);
		double availableVolume = wa.getAvailableVolume(timeStep);
		// Converts the account volume to a flow over the step using Storage.DSDT_TO_Q.
		double availableWaterFlow = 
		  (availableVolume/(double)timeStep.getTimeStepSeconds()) 
		            * Storage.DSDT_TO_Q;
		
		double requestedValue = decVol;
		
		if(	(absVol > availableWaterFlow))
		{
			double shortage = absVol - availableWaterFlow;
			double varLimitValue;

			// When the supply is negative, the request falls back to the forecast itself.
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
	
		// Charges the outflow actually reached above the forecast, floored at zero, plus the
		// account's own demand. setDemand, updateCurrentVolume and checkStep then run in that
		// order.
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
		// Returns 0 until initializeCompute has loaded the series. Otherwise it converts this
		// step's minimum bound to a volume, using the previous step's decision; at step 0 the
		// step's own slot stands in for the previous one.
		if(flowHistory == null || flowHistory.array == null){
			return 0.;
		}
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
		// Same as getMinReleaseVol, but uses this step's maximum bound from lookAheadContainer.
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
		// Only a controller over exactly one element can be uncontrolled, and only when that
		// element's function exists and is not an AdjustableFlow. A missing element or a null
		// function gives false.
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
		// Builds the plant cache on first use. Later tree changes are seen only after
		// getPowerPlantList(true).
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
		// Checks this controller's own release element only; plants under sub-controllers are not
		// found here.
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
		// refresh drops this controller's cache and is passed on to the children, so the whole
		// subtree is rebuilt.
		if (refresh)
		{
			powerPlants = null;
		}
		// Callers always get a new list, so changing it leaves the cache as it is.
		List<PowerPlant> plants = new ArrayList<PowerPlant>();
		
		if (powerPlants != null)
		{			
			plants.addAll(powerPlants);
			return plants;
		}
		
		powerPlants = new ArrayList<PowerPlant>();
		
		PowerPlant plant = null;
		Function func = releaseElement.getFunction();

		// An adjustable element yields at most its own plant; any other element merges the plants
		// of all sub-controllers.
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
						// contains drops duplicates, such as one plant reached through two
						// children.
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

	/**
	 * This function returns the required release from this node.
	 * @param step RunTimeStep for this function.
	 * @param goal The goal value (flow or energy) for this function.
	 * @return The current required release from this releasable.
	 */
	double getRequiredRelease( RunTimeStep step, double goal )
	{
		PowerPlant pp = getElementPowerPlant();
		// Without a plant, 0 is returned. Both elevations are taken at the given step.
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
		// Returns 0 when no plant exists anywhere in the subtree.
		if( !hasPowerPlants() )
			return 0.;
		// Shortcut if sum function
		if( getReleaseElement().getFunction() instanceof AdjustableFlow )
		{
			// For an adjustable element, power is computed at the minimum bound flowResult;
			// getMaxTotalPower does the same at the maximum bound.
			PowerPlant pp = getElementPowerPlant();
			if( pp == null )
				return 0.;
			double dTWE = pp.getTailwaterElevation( step );
			double dPoolElev = pp.getPoolElevation( step );
			return pp.calculatePower( flowResult.value, dPoolElev, dTWE );
		}

		// Otherwise, sum power for each powered node
		double dTotalPower = 0.;
		// A composite element sums its sub-controllers' power; element leaves add nothing.
		int iSize = _controllableVec.size();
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
		// Builds one reference per connection. For a release-function rule, an independent
		// variable of type 2 gives location type 2 and one of type 4 gives type 5; a
		// downstream-control rule also adds a reference to its node with type 0. Tandem rules
		// point at their reservoir node (type 4); flow-limit rules point at their node (type 0)
		// only when the index is not negative; system hydropower rules point at each reservoir
		// element found (type 4).
		ArrayList aRuleConnRefList = new ArrayList();
		// With an empty rule table, neither the rules nor the op-set zones are examined, and only
		// the recursion below runs.
		if( !_ruleTable.isEmpty() )
		{
			for( Enumeration e = _ruleTable.elements(); e.hasMoreElements(); )
			{
				OpRule rule = (OpRule) e.nextElement();
				if( rule instanceof ReleaseFuncOpRule )
				{
					ReleaseFuncOpRule funcRule = (ReleaseFuncOpRule) rule;
					IndependentVariable indepVar = funcRule.getIndependentVariable();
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
		// Sub-controllers' references are appended after this controller's own.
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


	/**
	 * Snapshots this controller's step state into slot step, then does the same for every rule and
	 * sub-controller, so restoreFunctionState can roll the whole subtree back to that slot. Before
	 * initializeCompute the save arrays are null and nothing is stored.
	 */
	public void saveFunctionState( int step )
	{
		// Saves all the intermediate values for this rule, and all of its sub-rules
		if( savedIndexes == null )
			return;

		savedIndexes[ step ] = activeCount;
		savedMinFlows[ step ] = highestMinLimit;
		adjustArray[ step ] = highestMaxLimit;
		limitArray[ step ] = targetFlow;
		indexArray[ step ] = minIndex;
		countArray[ step ] = maxIndex;

		// Values go into the preallocated slot objects through init, rather than replacing the
		// slot references.
		rulesOpValues[step].init(currentOpValue);
		minOpValues[step].init(flowResult);
		maxOpValues[step].init(lowerLimitValue);
		powerOpValues[step].init(maxFlowOpValue);
		flowOpValues[step].init(adjustedValue);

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

	/**
	 * Reverses saveFunctionState for the same slot, walking rules and then sub-controllers as the
	 * save did.
	 */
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
		// The child state is looked up by controller name and class name; it is created and added
		// on the first save and reused afterwards.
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
		if( rchs != null )
		{
			// The state is pointed at this controller before restoring, so the restored values
			// land here.
			rchs.setController( this );
			return rchs.restoreState();
		}
		return false;
	}


	/**
	 * Returns the first downstream-control rule whose parent rule index equals rIdx and whose
	 * parent rule controls location dsIdx. When several match, Hashtable enumeration order decides
	 * which is returned.
	 */
	public DownstreamCntrlOpRule getDownstreamRuleForParent( int dsIdx, int rIdx )
	{
		for( Enumeration dsr = _ruleTable.elements(); dsr.hasMoreElements(); )
		{
			Object obj = dsr.nextElement();
			if( obj instanceof DownstreamCntrlOpRule )
			{
				if( ((DownstreamCntrlOpRule) obj).getParentRuleIndex() == rIdx )
				{
					if( ((DownstreamCntrlOpRule) obj).getParentRule() != null
						&& ((DownstreamCntrlOpRule) obj).getParentRule().getDownstreamControlLocationID() == dsIdx )
						return (DownstreamCntrlOpRule) obj;
				}
			}
		}
		return null;
	}


	/**
	 * Returns the first system hydropower rule whose parent rule index equals rIdx, in Hashtable
	 * enumeration order.
	 */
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

	/**
	 * Returns the first tandem system rule whose parent index equals rIdx, in Hashtable
	 * enumeration order.
	 */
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
		// The zone index is stored as a double; negative infinity marks the absence of a zone.
		if( sz != null )
			maxStorageArray[ step.step ] = sz.getIndex();
		else
			maxStorageArray[ step.step ] = Double.NEGATIVE_INFINITY;
	}

	/**
	 * Starts a step. It clears the step's working values, resets both bounds, lets every child
	 * start its step, and then sums the children's limits into this controller's parameter and
	 * bounds. Example: children with minimums 10 and 30 and maximums 100 and 200 give flowResult
	 * 40 and lowerLimitValue 300. The rules assigned to this controller start last. Returns 0.
	 */
	@Override
	public int initOperationStep( RunTimeStep step, int mode )
	{
		this.highestMinLimit = Double.NEGATIVE_INFINITY;
		this.highestMaxLimit = Double.NEGATIVE_INFINITY;
		this.targetFlow = Double.NEGATIVE_INFINITY;
		this.minIndex = -1;
		this.maxIndex = -1;

		// -12 and -11 are the values of CNSTRNTID_PHYSMIN and CNSTRNTID_PHYSMAX.
		flowResult.init(0, 0, Float.MIN_VALUE, -12, Integer.MIN_VALUE);
		lowerLimitValue.init(2, 0, Float.MIN_VALUE, -11, Integer.MIN_VALUE);
		currentOpValue.init();
		this.parameter.setDefaultParameters();

		int iSize = _controllableVec.size();
		for( int i = 0; i < iSize; ++i )
		{
			OpControllable ctrl = ((OpControllable) _controllableVec.elementAt( i ));
			// The child must start its step before its parameter is read, so the sums below use
			// this step's limits.
			ctrl.initOperationStep( step, mode );

			AdjustableParameter adjParam = ctrl.getAdjustableParameter();
			if( i == 0 )	// If it is the first one, just copy it in
				parameter.setConstraints( adjParam );
			else				// Else add the min and max values to what is there.
				parameter.sumConstraints( adjParam );

			// A bound still at negative infinity takes the first child's value instead of having
			// it added.
			if( this.flowResult.value == Double.NEGATIVE_INFINITY )
				flowResult.value = adjParam.getMinValue();
			else
				flowResult.value += adjParam.getMinValue();

			if( this.lowerLimitValue.value == Double.NEGATIVE_INFINITY )
				lowerLimitValue.value = adjParam.getMaxValue();
			else
				lowerLimitValue.value += adjParam.getMaxValue();
		}

		// Records the summed bounds for this step.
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

	/**
	 * Sets lowerLimitValue, which holds the maximum bound.
	 */
	public void setCurMaxOpValue( double d, int op, int id )
	{
		if( lowerLimitValue != null )
		{
			lowerLimitValue.value = d;
			lowerLimitValue.ruleid = op;
			lowerLimitValue.constraintid = id;
		}
	}

	/**
	 * Sets flowResult, which holds the minimum bound.
	 */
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
		// A null or out-of-range step, or an unloaded decision array, gives negative infinity.
		if( step == null || step.step < 0 || decisionValues == null || step.step >= decisionValues.length )
			return Double.NEGATIVE_INFINITY;
		return decisionValues[ step.step ];
	}



	/**
	 * Estimated current limit. For limit type 0 the lower limit is returned, raised to the parent's estimate;
	 * otherwise the upper limit is returned, lowered to the parent's estimate.
	 */
	public double getEstimatedCurLimit(int limitType,RunTimeStep step)
	{
		double result = 0;
		if(limitType==0)
			result = flowResult.value;
		else
			result = lowerLimitValue.value;
		if(_parentOpController!=null)
		{
			// The parent's getEstimatedCurLimitForChild calls getEstimatedCurLimit on the parent
			// itself, so the estimate climbs the whole chain of parents.
			double temp = _parentOpController.getEstimatedCurLimitForChild(this,limitType,step);
			if(limitType==0)
			{
				if(temp>result)
					result = temp;
			}
			else if (temp < result)
				result = temp;
		}
		return result;
	}

	/**
	 * Determine the estimated current limit for the given child, using the active release allocation
	 * when the op set has a user defined one.
	 * @param child OpController The child from which the method has been called.
	 * @param limitType int  The type of limit, 0 for the lower limit, otherwise the upper limit.
	 * @param step RunTimeStep The current step.
	 * @return double
	 */
	public double getEstimatedCurLimitForChild(OpController child, int limitType,RunTimeStep step)
	{
		double result = getEstimatedCurLimit(limitType,step);
		if(opSet.hasUserDefinedReleaseAllocation()&& opSet.getReleaseAllocationObject()!=null)
		{
			ReleaseAllocationSet s = opSet.getReleaseAllocationObject().getActiveReleaseAllocationSet(step);
			ReleaseAllocation allocation = s.getReleaseAllocation(getIndex());
			if (allocation != null && allocation.getAllocationType()==0)
				return applyFixedRelease(child, limitType,allocation,result);
			if(allocation != null && allocation.getAllocationType()==2)
				return applyPercentRelease(child, limitType,allocation, result);
			return defaultAllocationLimit(child, limitType,allocation, result);
		}
		return defaultAllocationLimit(child, limitType,null, result);}

	/**
	 * Provides public access to the limits set by the controllables.  The limit value is not adjusted for the limitType
	 * @param limitType int 0 for the lower limit, otherwise the upper limit.
	 * @return double
	 */
	public double getCurLimitOpValue(int limitType) {
		// Any limit type other than 0 reads the maximum bound.
		if(limitType==0)
			return flowResult.value;
		return lowerLimitValue.value;
	}

	private double applyFixedRelease(OpController child, int limitType,ReleaseAllocation allocation,	double result) {
		return 0;
	}

	private double applyPercentRelease(OpController child, int limitType, ReleaseAllocation allocation,double result) {
		return 0;
	}

	private double defaultAllocationLimit(OpController child, int limitType,ReleaseAllocation allocation,double result) {
		int total = 0;
		double totalMax=0.0d;
		double totalMin=0.0d;

		int numChildren=_controllableVec.size();
		int controllableNum=0;
		if(numChildren<2)
			return result;
		return 0.0d;
	}

	/**
	 * Same reset and summing as initOperationStep, except that children recompute their physical
	 * limits at the date offset instead of starting a step, and no rules are started.
	 */
	@Override
	public void recalcPhysicalLimitsInst(RunTimeStep step, double dateOffset)
	{
		flowResult.init(0, 0, Float.MIN_VALUE, -12, Integer.MIN_VALUE);
		lowerLimitValue.init(2, 0, Float.MIN_VALUE, -11, Integer.MIN_VALUE);
		highestMinLimit=Double.NEGATIVE_INFINITY;
		highestMaxLimit=Double.NEGATIVE_INFINITY;
		targetFlow=Double.NEGATIVE_INFINITY;
		minIndex=-1;
		maxIndex=-1;

		currentOpValue.init();
		parameter.setDefaultParameters();
		// Sum the children's constraints and their min and max values.
		int numChildren = _controllableVec.size();
		for(int j = 0; j < numChildren; ++j)
		{
			OpControllable controllable = (OpControllable)(_controllableVec.elementAt(j));
			controllable.recalcPhysicalLimitsInst( step,dateOffset);
			AdjustableParameter childParameter = controllable.getAdjustableParameter();
			if(j==0)
				parameter.setConstraints(childParameter);
			else
				parameter.sumConstraints(childParameter);
			if(flowResult.value==Double.NEGATIVE_INFINITY)
				flowResult.value = childParameter.getMinValue();
			else
				flowResult.value += childParameter.getMinValue();

			if(lowerLimitValue.value==Double.NEGATIVE_INFINITY)
				lowerLimitValue.value = childParameter.getMaxValue();
			else
				lowerLimitValue.value += childParameter.getMaxValue();
		}

		lookAheadContainer.array[step.step]=lowerLimitValue.value;
		flowHistory.array[step.step]=flowResult.value;

	}

	/**
	 * Same as recalcPhysicalLimitsInst, except that each child recomputes its limits over the
	 * given date offsets and remaining steps.
	 */
	@Override
	public void recalcPhysicalLimits(RunTimeStep step, double[] dateOffsets, double[] remainingSteps, int currentStep)
	{
		// Null out op values
		flowResult.init(0, 0, Float.MIN_VALUE, -12, Integer.MIN_VALUE);
		lowerLimitValue.init(2, 0, Float.MIN_VALUE, -11, Integer.MIN_VALUE);

		highestMinLimit=Double.NEGATIVE_INFINITY;
		highestMaxLimit=Double.NEGATIVE_INFINITY;
		targetFlow=Double.NEGATIVE_INFINITY;
		minIndex=-1;
		maxIndex=-1;

		currentOpValue.init();
		parameter.setDefaultParameters();
		// Sum the children's constraints and their min and max values.
		int numChildren = _controllableVec.size();
		for(int j = 0; j < numChildren; ++j)
		{
			OpControllable controllable = (OpControllable)(_controllableVec.elementAt(j));
			controllable.recalcPhysicalLimits( step, dateOffsets, remainingSteps, currentStep);
			AdjustableParameter childParameter = controllable.getAdjustableParameter();
			if(j==0)
				parameter.setConstraints(childParameter);
			else
				parameter.sumConstraints(childParameter);
			if(flowResult.value==Double.NEGATIVE_INFINITY)
			{
				flowResult.value = childParameter.getMinValue();
			}
			else
			{
				flowResult.value += childParameter.getMinValue();

			}

			if(lowerLimitValue.value==Double.NEGATIVE_INFINITY)
				lowerLimitValue.value = childParameter.getMaxValue();
			else
			{
				lowerLimitValue.value += childParameter.getMaxValue();				
			}
		}
		lookAheadContainer.array[step.step]=lowerLimitValue.value;
		flowHistory.array[step.step]=flowResult.value;

	}


	/**
	 * Determine how much flow can pass through each element. 
	 * 
	 */
	public void distributePhysicalLimits(RunTimeStep step)
	{
		// Sets each controller's bounds from its physical limits, from the leaves up. A leaf takes
		// its element's minimum and maximum, applies capacity outage or override to the maximum,
		// keeps the minimum at or below the maximum, and then applies the rate limits. A composite
		// controller sums its sub-controllers' bounds. Uncontrolled releases are tagged -10 first.
		flowResult.init(0, 0, Float.MIN_VALUE, -12, Integer.MIN_VALUE);
		lowerLimitValue.init(2, 0, Float.MIN_VALUE, -11, Integer.MIN_VALUE);
		if(isUncontrolled())
		{
			lowerLimitValue.ruleid=-10;
			flowResult.ruleid=-10;
		}
		int numChildren = _controllableVec.size();
		/*
		 * If the only child is a controllable element nothing can be delegated to children,
		 * this controller stands for a physical element (an outlet).
		 */

		if(numChildren==1&&_controllableVec.elementAt(0) instanceof OpControllableElement)
		{
			AdjustableParameter childParameter = ((OpControllable)(_controllableVec.elementAt(0))).getAdjustableParameter();


			flowResult.value = childParameter.getMinValue();

			lowerLimitValue.value = childParameter.getMaxValue();			
			// The op set may return a different OpValue object, and lowerLimitValue is replaced by
			// whatever comes back.
			lowerLimitValue = 	opSet.getCapacityOutageOrOverride(releaseElement, step.step, lowerLimitValue);
			// The min is never allowed above the max.
			if (flowResult.value>lowerLimitValue.value)
				flowResult.value=lowerLimitValue.value;
			// Now check the droc since this min will be applied to this element.
			double minDroc=childParameter.getMinByDROC(step);

			// A decreasing-rate limit raises the minimum, tagged -16 (CNSTRNTID_PHYSDROC).
			if(minDroc!=Double.NEGATIVE_INFINITY&&flowResult.value<minDroc)
			{
				flowResult.value=minDroc;
				flowResult.ruleid=-16;
			}

			// Now check the iroc since this max will be applied to this element.
			double maxIroc=childParameter.getMaxByIROC(step);


			// An increasing-rate limit lowers the maximum, tagged -15 (CNSTRNTID_PHYSIROC). For
			// example, a maximum of 500 with an increasing-rate bound of 300 becomes 300.
			if(maxIroc!=Double.NEGATIVE_INFINITY&&lowerLimitValue.value>maxIroc)
			{
				lowerLimitValue.value=maxIroc;
				lowerLimitValue.ruleid=-15;
			}
		}
		else
		{
			OpController object;
			// Only sub-controllers are summed here; element children of a composite controller add
			// nothing. The sums are tagged -14 and -13.
			for(int j = 0; j < numChildren; ++j)
			{
				OpControllable controllable = (OpControllable)(_controllableVec.elementAt(j));
				if(controllable instanceof OpController)
				{
					object=(OpController)controllable;					
					((OpController)controllable).distributePhysicalLimits(step);
					flowResult.value += object.flowResult.value;
					flowResult.ruleid=-14;
					lowerLimitValue.value += object.lowerLimitValue.value;
					lowerLimitValue.ruleid=-13;
				}
			}
		}		
		lookAheadContainer.array[step.step]=lowerLimitValue.value;
		flowHistory.array[step.step]=flowResult.value;
	}

	/**
	 * Walks down the tree, asking the reservoir operation to determine physical limits for each
	 * flagged controller. A child is flagged when it has fewer controlled outlets than its parent.
	 * With 3 outlets here, children with 2 and with 1 outlet are both flagged, and the one-outlet
	 * child stops after its own determination. Children without a controlled outlet are skipped,
	 * and a controller with at most one outlet does not descend.
	 */
	public void applyPhysicalLimits(RunTimeStep step,boolean integerValues)
	{
		if(integerValues)
			getReservoirOp().determinePhysicalLimits(this,step);

		int childrenAtCurrentLevel=_controllableVec.size();
		int controlledOutlets=getNumControlledOutlets();

		// if there is one or less controlled	leaf element under me I am done.
		if(controlledOutlets<=1)
			return;
		for(int j = 0; j < childrenAtCurrentLevel; ++j)
		{
			OpControllable controllable = (OpControllable)(_controllableVec.elementAt(j));
			if(controllable instanceof OpController)
			{
				OpController opc= (OpController)controllable;
				// dont bother if this branch has no controlled outlet
				int physicalElements=opc.getNumControlledOutlets();
				if(physicalElements<1)
					continue;
				/*
				 * Only aggregate and or round if the current node
				 * has more physical leaf nodes than we are looking at.
				*/
				opc.applyPhysicalLimits(step,physicalElements<controlledOutlets);
			}
		}

	}
	
	public int getNumControlledOutlets()
	{
		// Returns the cached count once computed; see cachedIndex.
		if(cachedIndex>=0)
			return cachedIndex;
		int total=0;
		int numChildren = _controllableVec.size();
		for(int j = 0; j < numChildren; ++j)
		{
			OpControllable controllable = (OpControllable)(_controllableVec.elementAt(j));
			if(controllable instanceof OpController)
				total+=((OpController)controllable).getNumControlledOutlets();
			else
				if(controllable instanceof OpControllableElement)
				{
					// Uncontrolled elements are not counted, so an uncontrolled leaf controller
					// counts 0.
					if(((OpControllableElement)controllable).isUncontrolled())
						continue;
				total++;

			}
		}
		cachedIndex=total;
		return total;

	}




	/**
	 * Applies the children's release overrides, then the override value for this step.
	 *
	 * @param step RunTimeStep
	 * @return true if the limits were changed
	 */
	public boolean applyReleaseOverrides(RunTimeStep step)
	{
		// Children apply their overrides first. If any of them changed, this controller's bounds
		// are re-derived from theirs before its own override is applied.
		int numChildren = _controllableVec.size();
		boolean overridden=false;
		boolean adjusted=false;
		for(int j = 0; j < numChildren; ++j)
		{
			OpControllable controllable=(OpControllable)(_controllableVec.elementAt(j));
			if(controllable instanceof OpController)
			{

				if(((OpController)controllable).applyReleaseOverrides(step))
					adjusted=true;
			}
		}

		if (adjusted)
			overridden=constrainFromChildren();

		double tempValue=getValueForStep(step);
		// An override inside the bounds pins both bounds to it with rule id -2 (OBJECTIVE_RO).
		// Outside the bounds, the nearer bound holds: an override above the maximum raises the
		// minimum to the maximum, and one below the minimum lowers the maximum to the minimum.
		// Example: bounds 50 to 200 with override 100 give 100 to 100; override 250 gives 200 to
		// 200.
		if(tempValue!=Double.NEGATIVE_INFINITY)
		{
			if(tempValue<=lowerLimitValue.value&&tempValue>=flowResult.value)
			{
				lowerLimitValue.value=tempValue;
				lowerLimitValue.ruleid=-2;
				lowerLimitValue.constraintid=Integer.MIN_VALUE;
				lowerLimitValue.type=1;
				flowResult.init(lowerLimitValue);
				overridden=true;
			}
			else
				if (lowerLimitValue.value<tempValue)
				{
					// A bound with no constraint id moves its old rule id into the constraint id,
					// keeping the original cause, and takes -2 as its rule id.
					if (lowerLimitValue.constraintid==Integer.MIN_VALUE)
					{
						lowerLimitValue.constraintid=lowerLimitValue.ruleid;
						lowerLimitValue.ruleid=-2;
					}
					lowerLimitValue.type=1;
					if (flowResult.value<lowerLimitValue.value)
					{
						flowResult.value=lowerLimitValue.value;
						flowResult.constraintid=lowerLimitValue.constraintid;
						flowResult.ruleid=-2;
						flowResult.type=1;
						overridden=true;
					}
				}
				else
				{
					if (flowResult.constraintid==Integer.MIN_VALUE)
					{
						flowResult.constraintid=flowResult.ruleid;
						flowResult.ruleid=-2;
					}
					flowResult.type=1;
					if (lowerLimitValue.value<flowResult.value)
					{
						lowerLimitValue.value=flowResult.value;
						lowerLimitValue.constraintid=flowResult.constraintid;
						lowerLimitValue.ruleid=-2;
						lowerLimitValue.type=1;
						overridden=true;
					}
				}
		}

		// Returns true when the override or the re-derivation from the children changed the
		// bounds.
		lookAheadContainer.array[step.step]=lowerLimitValue.value;
		flowHistory.array[step.step]=flowResult.value;
		return overridden;
	}


	/**
	 * Turns an elevation override for the step into a release with computeRateLimitedValue,
	 * passing the override table as modified arguments. It then pins the bounds as
	 * applyReleaseOverrides does, but with rule id -3 (OBJECTIVE_EO). Steps without a target, or
	 * with a target of negative infinity, change nothing. Returns 0 in every case.
	 */
	public int applyElevationOverrides(RunTimeStep step,  Hashtable cacheTable_)
	{
		if (cacheTable_==null)
			return 0;
		Double targetWSE=(Double)cacheTable.get(new Integer(step.valueMinutes()));
		if (targetWSE==null||targetWSE.doubleValue()==Double.NEGATIVE_INFINITY)
			return 0;
		double reqReleaseToTarget;
			
			StorageZone zone;
			// Use the guide curve zone, or the inactive zone when there is none.
			zone = opSet.getGuideCurveZone() ;
			if (zone==null)
				zone=opSet.getInactiveZone();

			// A root without storage, or one that finds no value, returns negative infinity and
			// leaves the bounds as they are.
			reqReleaseToTarget = computeRateLimitedValue(zone, parameter, step, null, cacheTable_, Double.NEGATIVE_INFINITY);
			if (reqReleaseToTarget!=Double.NEGATIVE_INFINITY)
			{

				if (reqReleaseToTarget<=lowerLimitValue.value&&reqReleaseToTarget>=flowResult.value)
				{
					lowerLimitValue.value=reqReleaseToTarget;
					lowerLimitValue.ruleid=-3;
					lowerLimitValue.constraintid=Integer.MIN_VALUE;
					lowerLimitValue.type=1;
					flowResult.init(lowerLimitValue);
				}
				else
					if (lowerLimitValue.value<reqReleaseToTarget)
					{
						if (lowerLimitValue.constraintid==Integer.MIN_VALUE)
						{
							lowerLimitValue.constraintid=lowerLimitValue.ruleid;
							lowerLimitValue.ruleid=-3;
						}
						lowerLimitValue.type=1;
						if (flowResult.value<lowerLimitValue.value)
						{
							flowResult.value=lowerLimitValue.value;
							flowResult.constraintid=lowerLimitValue.constraintid;
							flowResult.ruleid=-3;
							flowResult.type=1;
						}
					}
					else
					{
						if (flowResult.constraintid==Integer.MIN_VALUE)
						{
							flowResult.constraintid=flowResult.ruleid;
							flowResult.ruleid=-3;
						}
						flowResult.type=1;
						if (lowerLimitValue.value<flowResult.value)
						{
							lowerLimitValue.value=flowResult.value;
							lowerLimitValue.constraintid=flowResult.constraintid;
							lowerLimitValue.ruleid=-3;
							lowerLimitValue.type=1;
						}
					}

			}
			

		lookAheadContainer.array[step.step]=lowerLimitValue.value;
		flowHistory.array[step.step]=flowResult.value;
		return 0;
	}

    /**
     * Computes the release that moves storage toward the given zone and pins the bounds with it as
     * the overrides do, with rule id -4 (OBJECTIVE_ZB). Returns the computed release, or negative
     * infinity when there is no zone or no value.
     */
    public double applyZoneOperation(RunTimeStep s, StorageZone storageZone){

        if (storageZone == null)
            return Double.NEGATIVE_INFINITY;
        double rateIncreaseLimit = Double.NEGATIVE_INFINITY;
        
        rateIncreaseLimit = computeRateLimitedValue( storageZone,  parameter,  s,
         			null, null, Double.NEGATIVE_INFINITY);
        
        if ( rateIncreaseLimit != Double.NEGATIVE_INFINITY ) {
            if ( rateIncreaseLimit <=lowerLimitValue.value && rateIncreaseLimit >= flowResult.value  ) {
                lowerLimitValue.value = rateIncreaseLimit;
                lowerLimitValue.ruleid = -4;
                lowerLimitValue.constraintid = Integer.MIN_VALUE;
                lowerLimitValue.type = 1;
                flowResult.init(lowerLimitValue);
            }	    
            else if ( lowerLimitValue.value < rateIncreaseLimit) {
                if (lowerLimitValue.constraintid == Integer.MIN_VALUE) {
                    lowerLimitValue.constraintid = lowerLimitValue.ruleid;
                    lowerLimitValue.ruleid = -4;
                }
                lowerLimitValue.type = 1;
                if (flowResult.value < lowerLimitValue.value) {
                    flowResult.value = lowerLimitValue.value;
                    flowResult.constraintid = lowerLimitValue.constraintid;
                    flowResult.ruleid = -4;
                    flowResult.type = 1;
                }
            }
            else {
                if (flowResult.constraintid == Integer.MIN_VALUE) {
                    flowResult.constraintid = flowResult.ruleid;
                    flowResult.ruleid = -4;
                }
                flowResult.type = 1;
                if (lowerLimitValue.value < flowResult.value) {
                    lowerLimitValue.value = flowResult.value;
                    lowerLimitValue.constraintid = flowResult.constraintid;
                    lowerLimitValue.ruleid = -4;
                    lowerLimitValue.type = 1;
                }
            }
            
        }
        
        lookAheadContainer.array[s.step] = lowerLimitValue.value;
        flowHistory.array[s.step] = flowResult.value;
        return rateIncreaseLimit;
        
    }

    /**
     * Narrows this controller's bounds with one value and reports whether they changed. It first
     * finds the room the parent leaves: maxFlowOpValue and adjustedValue become the most and least
     * this controller may take beside its siblings, cut to its own bounds. Then cv.type 2 lowers
     * the maximum, type 0 raises the minimum, and any other type sets both bounds to one target,
     * never going past that room. The 1e-10 margins keep rounding-size differences from counting
     * as changes.
     */
    boolean applyConstraint(OpValue cv, int ruleid) {
        boolean updateValues = false;
        
        if (_parentOpController != null) {
            // The parent subtracts its other children's bounds from its own; see
            // adjustBoundsForSiblings.
            _parentOpController.adjustBoundsForSiblings(this,maxFlowOpValue,adjustedValue);
            
            if ( maxFlowOpValue.value > lowerLimitValue.value - 1e-10) {
                maxFlowOpValue.init(lowerLimitValue); 
            }
            if (adjustedValue.value < flowResult.value + 1e-10 )
                adjustedValue.init(flowResult);
            // If the room collapses below the minimum, the maximum is raised to meet it so the
            // pair stays ordered.
            if ( maxFlowOpValue.value  < adjustedValue.value + 1e-10 ){
                maxFlowOpValue.init(adjustedValue);
            }
        }
        else {
            maxFlowOpValue.init(lowerLimitValue); 
            adjustedValue.init(flowResult);
        }       
        // Maximum limit. Example: bounds 20 to 100, a sibling-adjusted minimum of 30 and cv 25
        // drop the maximum to 30, not 25, with the adjusted minimum's rule id as its constraint
        // id. A cv of 60 would set the maximum to 60.
        if ( cv.type == 2) {
            
            if (lowerLimitValue.value > cv.value + 1e-10 ) {
                if (cv.value < adjustedValue.value - 1e-10) {
                    if (lowerLimitValue.value >= adjustedValue.value + 1e-10 ) {
                        lowerLimitValue.value = adjustedValue.value;
                        lowerLimitValue.ruleid = ruleid;
                        lowerLimitValue.constraintid =adjustedValue.ruleid;
                        lowerLimitValue.type = 2;
                        updateValues = true;
                    }
                    
                } else  {
                    lowerLimitValue.value = cv.value;
                    lowerLimitValue.ruleid = ruleid;
                    lowerLimitValue.constraintid = cv.constraintid;
                    lowerLimitValue.type = 2;
                    updateValues = true;
                }
            }      
            
        } else if (cv.type == 0) {
            
            // Minimum limit. Example: bounds 20 to 100, a sibling-adjusted maximum of 80 and cv 90
            // raise the minimum to 80; a cv of 50 would set it to 50.
            if (flowResult.value < cv.value - 1e-10 ) {
                if ( cv.value > maxFlowOpValue.value + 1e-10 ) {
                    if ( flowResult.value <= maxFlowOpValue.value - 1e-10) {
                        flowResult.value = maxFlowOpValue.value;
                        flowResult.constraintid = maxFlowOpValue.ruleid;
                        flowResult.ruleid = ruleid;
                        flowResult.type = 0;
                        updateValues = true;
                    }
                    
                } else {
                    flowResult.value = cv.value;
                    flowResult.constraintid = cv.constraintid;
                    flowResult.ruleid = ruleid;
                    flowResult.type = 0;
                    updateValues = true;
                }
            }
            
        } else  {
            // A target strictly inside the bounds sets both bounds to it, clamped into the room.
            // Example: bounds and room 20 to 100 with cv 60 give 60 to 60.
            if ( cv.value < lowerLimitValue.value - 1e-10 && cv.value > flowResult.value  + 1e-10 ) {
                if (cv.value > maxFlowOpValue.value - 1e-10 ) {
                    flowResult.value = maxFlowOpValue.value;
                    flowResult.constraintid = maxFlowOpValue.ruleid;
                    flowResult.ruleid = ruleid;
                    flowResult.type = 1;
                    lowerLimitValue.init(flowResult);
                    updateValues = true;
                    
                } else if (cv.value < adjustedValue.value + 1e-10) {
                    lowerLimitValue.value = adjustedValue.value;
                    lowerLimitValue.ruleid = ruleid;
                    lowerLimitValue.constraintid = adjustedValue.ruleid;
                    lowerLimitValue.type = 1;
                    flowResult.init(lowerLimitValue);
                    updateValues = true;
                } else {
                    lowerLimitValue.value = cv.value;
                    lowerLimitValue.ruleid = ruleid;
                    lowerLimitValue.constraintid = cv.constraintid;
                    lowerLimitValue.type = 1;
                    flowResult.init(lowerLimitValue);
                    updateValues = true;
                }
                
            } else if (cv.value < flowResult.value + 1e-10) {
                // A target at or below the minimum pulls the maximum down to the minimum.
                if (lowerLimitValue.value > flowResult.value + 1e-10) {
                    lowerLimitValue.value = flowResult.value;
                    lowerLimitValue.ruleid = ruleid;
                    lowerLimitValue.constraintid = flowResult.ruleid;
                    lowerLimitValue.type = 1;
                    updateValues = true;
                }
                
            } else if (flowResult.value < lowerLimitValue.value - 1e-10) {
                // A target at or above the maximum lifts the minimum up to the maximum.
                flowResult.value = lowerLimitValue.value;
                flowResult.ruleid = ruleid;
                flowResult.constraintid = lowerLimitValue.ruleid;
                flowResult.type = 1;
                updateValues = true;
            }
            
        }
        
        return updateValues;
        
    }
    
    /**
     * Re-derives this controller's bounds from its sub-controllers. The minimum rises to the sum
     * of their minimums and the maximum falls to the sum of their maximums, each capped by the
     * other bound. Example: bounds 0 to 500 with children at 50 to 200 and 70 to 150 become 120 to
     * 350. Element children add nothing to the sums. Returns whether a bound changed.
     */
    boolean constrainFromChildren() {
        double total = 0.0;
        double lowerLimitTotal = 0.0;
        
        boolean updateValues = false;
        int size = _controllableVec.size();
        for (int i=0; i<size; ++i) {
            OpControllable controllable = (OpControllable) _controllableVec.elementAt(i);
            if (controllable instanceof OpController) {
                OpController opController = (OpController) controllable;
                total += opController.flowResult.value;
                lowerLimitTotal += opController.lowerLimitValue.value;
            }
        }       
        if (total > flowResult.value && total <= lowerLimitValue.value) {
            flowResult.value = total;
            flowResult.ruleid = -14;
            flowResult.constraintid = Integer.MIN_VALUE;
            updateValues = true;
            
        }       else if (total > flowResult.value ) {
            // A child minimum sum above this controller's maximum lifts the minimum to the
            // maximum.
            flowResult.value = lowerLimitValue.value;
            flowResult.ruleid = -14;
            flowResult.constraintid = lowerLimitValue.ruleid;
            updateValues = true;
        }
        if (lowerLimitTotal < lowerLimitValue.value && lowerLimitTotal >= flowResult.value) {
            lowerLimitValue.value = lowerLimitTotal;
            lowerLimitValue.ruleid = -13;
            lowerLimitValue.constraintid =  Integer.MIN_VALUE;
            updateValues = true;
        } else if (lowerLimitTotal < lowerLimitValue.value ) {
            lowerLimitValue.value = flowResult.value; 
            lowerLimitValue.ruleid = -13;
            lowerLimitValue.constraintid = flowResult.ruleid;
            updateValues=true;
        }
        
        return updateValues;
        
    }
    
    boolean controlsRule(OpRule rule) { 
        // Searches this subtree depth-first for the controller that owns the rule.
        if (rule.getController() == this)
            return true;
        int size = _controllableVec.size();
        for (int i=0; i<size; ++i) {
            OpControllable controllable = (OpControllable) _controllableVec.elementAt(i);
            if (controllable instanceof OpController) {
                OpController opController = (OpController) controllable;
                if (opController.controlsRule(rule))
                    return true;
            }
        }
        return false;       
    }
    
    /*
     * Arbitrates between members of the controlled collection: the bounds are
     * narrowed by this controller's limits (and its parents') and reduced by
     * the values held by the sibling controllers.
     */
    void adjustBoundsForSiblings(OpController currentController, OpValue maxOpValue, OpValue minOpValue) {
        // Fills maxOpValue and minOpValue with the room this controller leaves for
        // currentController. The room starts from this controller's own bounds, narrowed by the
        // room its own parent leaves it. Then each other sub-controller's minimum comes off the
        // maximum and its maximum comes off the minimum, both floored at 0. Example: bounds 100 to
        // 300 with one sibling at 40 to 120 leave a maximum of 260 and a minimum of max(100 - 120,
        // 0) = 0. Null arguments leave the values untouched.
        if (currentController != null && maxOpValue != null && minOpValue != null) {
            // bubble up arbitration first
            if (_parentOpController != null) {
                // The grandparent's room is found first, so this level's cut starts from it.
                _parentOpController.adjustBoundsForSiblings(this, maxOpValue, minOpValue);
                // The room only shrinks toward this controller's own bounds.
                if (maxOpValue.value >= lowerLimitValue.value) {
                    maxOpValue.init(lowerLimitValue);
                }
                if ( minOpValue.value <= flowResult.value)
                    minOpValue.init(flowResult);
            }
            else {
                maxOpValue.init(lowerLimitValue);
                minOpValue.init(flowResult);
            }
            
            // subtract what the other sub-controllers hold
            int size = _controllableVec.size();
            for (int i=0; i<size; ++i) {
                OpControllable controllable = (OpControllable) _controllableVec.elementAt(i);
                if (controllable != null && controllable instanceof OpController) {
                    if (controllable != currentController) {
                        OpController controller = (OpController) controllable;
                        maxOpValue.value -= controller.flowResult.value;
                        if (maxOpValue.value < 0.0)
                            maxOpValue.value = 0.0;
                        minOpValue.value -= controller.lowerLimitValue.value;
                        if (minOpValue.value < 0.0)
                            minOpValue.value = 0.0;
                    }
                }
            }
        }
    }
    
    /**
     * Pushes a release down the tree and returns the amount the subtree accepted, in the same
     * tempOpValue object it was given. The request is clamped to this controller's bounds, then
     * handed to the single element or single sub-controller, or split among several children by
     * the active allocation. If the children accept a different amount, that amount replaces the
     * request before it is stored as the parameter value and the current op value.
     */
    OpValue distributeRelease(RunTimeStep s, OpValue tempOpValue) {
        
        // With the current rule id -10 (CNSTRNTID_UNCONTROLLED), the request is replaced by the
        // minimum bound.
        if (currentOpValue.ruleid == -10)
            tempOpValue.init(flowResult);
        else {
            // a near-zero release is not raised to the lower bound
            boolean nearZero = flowResult.value < 1e-10 && tempOpValue.value < 1e-10 && tempOpValue.value > -1e-10;
            // A request within 1e-10 of zero on a controller whose minimum is below 1e-10 is not
            // raised to the minimum.
            if (!nearZero && tempOpValue.value <= flowResult.value) {
                tempOpValue.init(flowResult);
            } else if (tempOpValue.value  >= lowerLimitValue.value) {
                // A request at or above the maximum is cut to it, and the maximum's rule id is
                // recorded as the constraint.
                tempOpValue.value = lowerLimitValue.value;
                tempOpValue.constraintid = lowerLimitValue.ruleid;
            }
        }
        
        // distribute release to sub-controllers
        distributedValue.init(tempOpValue);
        
        if (_controllableVec.size() == 1 && _controllableVec.elementAt(0) instanceof OpControllableElement ) {
            OpControllableElement controllableElement = (OpControllableElement) _controllableVec.elementAt(0);
            // The element returns the value it actually accepted, which may differ from the
            // request.
            distributedValue.value = controllableElement.setParameterValue(distributedValue.value,s);
        }
        else if (_controllableVec.size() == 1) {
            OpController controllable = (OpController) _controllableVec.elementAt(0);
            distributedValue.init(controllable.distributeRelease(s,distributedValue));
        }
        else {
            // With several children, the op set's release allocation object and its active set
            // must exist.
            ReleaseAllocationSet activeAllocationSet = opSet.getReleaseAllocationObject().getActiveReleaseAllocationSet(s);
            ReleaseAllocation releaseAllocation = activeAllocationSet.getReleaseAllocation(getIndex());
            // With several children, the active allocation set chooses the split. Type 0 uses
            // allocateSequential and type 2 uses allocateStepped. Any other type, including
            // no allocation for this index, uses allocateBalanced.
            if (releaseAllocation != null && releaseAllocation.getAllocationType() == 0) {
                distributedValue.init(allocateSequential(s, activeAllocationSet, distributedValue));
            }
            else if (releaseAllocation != null && releaseAllocation.getAllocationType() == 2) {
                distributedValue.init(allocateStepped(s, activeAllocationSet, distributedValue));
            }
            else {
                distributedValue.init(allocateBalanced(s, activeAllocationSet, distributedValue));
            }
        }
        
        // Differences above 1e-10 times the request (or times 1 for requests below 1) count as a
        // mismatch. Diagnostics print only when the system property RSDEBUGDIST is true.
        if (Math.abs(tempOpValue.value-distributedValue.value) > Math.max(tempOpValue.value, 1.0)*1e-10 ) {
            if (Boolean.getBoolean("RSDEBUGDIST")) {
                RssSystem system = getSystem();
                system.printWarningMessage("OpController.distributeRelease: distributed release not equal to assigned release");
                system.printWarningMessage("Assigned release "+tempOpValue.value + " " + reservoirOp.getControllerRuleNameByID(tempOpValue.ruleid)+":"+reservoirOp.getControllerConstraintNameByID(tempOpValue.constraintid));
                system.printWarningMessage("Distributed release "+distributedValue.value + " " + reservoirOp.getControllerRuleNameByID(distributedValue.ruleid)+":"+reservoirOp.getControllerConstraintNameByID(distributedValue.constraintid));
                system.printWarningMessage("OpController for "+getReleaseElement().getName() + " at "+s.getHecTime().dateAndTime(4)+"\n");
            }
            tempOpValue.value = distributedValue.value;
        }   
        if (parameter != null)
            parameter.setValue(tempOpValue.value);
        storedValue = tempOpValue.value;
        currentOpValue.init(tempOpValue);
        // The caller's object is returned after being updated, so parents read the accepted value
        // from the object they passed in.
        return tempOpValue;
        
    }

    /**
      *  Distributes the release among the child controllers using the
      *  allocation weights of the given set.
      */
    OpValue allocateBalanced( RunTimeStep step, ReleaseAllocationSet set, OpValue opValue) {
        // Splits the request with RmaMath.balancedDistribution among the child controllers, each
        // bounded by its own minimum and maximum and weighted from the set's map; element children
        // are marked inactive. Each child is then offered its share through distributeRelease, and
        // the total returned is what the children accepted.
        int size = _controllableVec.size();
        Arrays.fill(weights, 1.0);
        Arrays.fill(activeFlags, true);
        Map map = containerBySet.get(set);
        for (int i = 0; i < size; i++) {
            OpControllable opControllable = (OpControllable) _controllableVec.get(i);
            if (!(opControllable instanceof OpController)) {
                activeFlags[i] = false;
                continue;
            }
            OpController opController = (OpController) opControllable;
            minReleases[i] = opController.flowResult.value;
            currentValues[i] = opController.lowerLimitValue.value;
            indexContainer.value = opController.getIndex();
            double weight;
            try {
                // Weights come from type 1 sets. A missing entry gives 1.0, and so does a null map
                // or a type 2 map whose values are controllers, because the resulting exception is
                // caught.
                doubleContainer container = (doubleContainer) map.get(indexContainer);
                if (container != null) {
                    weight = container.value;
                } else {
                    weight = 1.0;
                }
            } catch (Exception e) {
                weight = 1.0;
            }
            weights[i] = weight;
        }
        // Tolerance 1e-08; fixedFlags and releaseFlags are passed as scratch arrays.
        RmaMath.balancedDistribution(opValue.value, allocations, weights, minReleases, currentValues, 1e-08, activeFlags, fixedFlags, releaseFlags);
        double total = 0.d;
        for (int i = 0; i < size; i++) {
            OpControllable opControllable = (OpControllable) _controllableVec.elementAt(i);
            if (!(opControllable instanceof OpController)) {
                continue;
            }
            OpController opController = (OpController) opControllable;
            // maxOpValue is a shared scratch value, re-initialised from the request for each
            // child. distributeRelease may lower it, and the total is what the children actually
            // accepted.
            maxOpValue.init(opValue);
            maxOpValue.value = allocations[i];
            opController.distributeRelease(step, maxOpValue);
            total += maxOpValue.value;
        }
        opValue.value = total;
        return opValue;
    }
    
    /**
     * Splits the request using user-defined steps. Each member's step values are turned into
     * flows, and the flows are summed per column into the last matrix row. The remaining target is
     * then looked up along that total row to give each member's share. Members that cannot take
     * their share are fixed at what they took, and the others are redone. Sets with fewer than two
     * members use allocateBalanced instead.
     */
    OpValue allocateStepped( RunTimeStep step, ReleaseAllocationSet set, OpValue opValue) {
        List list = controllersBySet.get(set);
        if ((list == null) || (list.size() < 2)) {
            return allocateBalanced(step, set, opValue);
        }
        int nlMembers = list.size();
        boolean doneFlags[] = new boolean[nlMembers];
        Arrays.fill(doneFlags, false);
        boolean progress = true;
        int iterations = 0;
        double currentValue = 0.d;
        double secondaryValue = 0.d;
        Map map = (Map)containerBySet.get(set);
        // The pass limit is the number of entries in the set's map, one per controlled child.
        int maxIterations = map.size();
        // Uncontrolled children release what their parameter currently holds, and that amount is
        // taken off the target before the steps are used.
        double sumOfUncontrolled = 0.d;
        int numberOfControllable = _controllableVec.size();
        for (int i = 0; i < numberOfControllable; i++) {
            OpControllable opControllable = (OpControllable) _controllableVec.get(i);
            if (!(opControllable instanceof OpController)) {
                continue;
            }
            OpController opController = (OpController) opControllable;
            if (opController.isUncontrolled()) {
                double finalPoolLimit = opController.getCurrentParameterValue();
                sumOfUncontrolled += finalPoolLimit;
            }
        }
        ReleaseAllocation releaseAllocation = set.getReleaseAllocation(getIndex());
        Storage rooStorage = storage;

        // Without its own storage, the reservoir's storage function supplies the elevation for the
        // gate curves.
        if (storage == null) {
            ReservoirElement reservoirElement = getReservoirOp().getReservoirElement();
            rooStorage = reservoirElement.getStorageFunction();
        } 
        // Each pass offers a share of the remaining target to the members not yet done. A member
        // whose distributeRelease changes the offered value is fixed at what it took, and that
        // amount comes off the target in later passes. The loop ends when no member changes its
        // offer, or after map.size() passes.
        while ((iterations++ < maxIterations) && progress) {
            // The total row is cleared at the start of each pass, so it sums only the members
            // still open.
            Arrays.fill(allocationMatrix[allocationMatrix.length -1], 0.d);
            for (int j = 0; j < list.size(); j++) {
                if (doneFlags[j]) {
                    continue;
                }
                IntToDoubleArrayContainer container = (IntToDoubleArrayContainer) list.get(j);
                intContainer ic = new intContainer(container.intValue);
                OpController opController = (OpController) map.get(ic);
                for (int k = 0; k < container.doubleVector.size(); k++) {
                    double releaseValue = 0.d;
                    // Release units 0 treat each step as a percent of the member's maximum: a step
                    // of 50 with a maximum of 400 gives 200.
                    if (releaseAllocation.getReleaseUnits() == 0) {
                        releaseValue = ((Double)container.doubleVector.get(k)).doubleValue() * opController.getAdjustableParameter().getMaxValue() / 100.0;
                    } else if (releaseAllocation.getReleaseUnits() == 1) {
                        Element releaseElement = opController.getReleaseElement();
                        AdjustableFlow adjustableFlow = (AdjustableFlow) releaseElement.getFunction();
                        double releaseStep = ((Double)container.doubleVector.get(k)).doubleValue(); 
                        double elevation = rooStorage.getElevation(step);
                        if (adjustableFlow.hasMultipleGateSettings()) { 
                            if (adjustableFlow.getGateSettingsParamId() == Parameter.PARAMID_PERCENT) {
                                releaseValue = adjustableFlow.getFlowForGateHeight(elevation, releaseStep);
                            } else {
                                double[] gateSettings = adjustableFlow.getGateSettings();
                                double maxGate = gateSettings[gateSettings.length -1];
                                releaseValue = adjustableFlow.getFlowForGateHeight(elevation, maxGate * releaseStep / 100.0);
                            }
                        } else {                            
                            String outletName = opController.toString();
                            // An outlet without multiple gate settings cannot take percent gate
                            // steps, and the whole allocation stops with an exception.
                            throw new IllegalStateException("Trying to do simulation with % Gate Opening stepped release and outlet "+outletName+" does not have a gate setting.");
                        }
                    }  
                    allocationMatrix[j][k] = releaseValue;
                    allocationMatrix[allocationMatrix.length - 1][k] += releaseValue;
                }                
            }
            int interpolationFlag = 0;
            int pos = allocationMatrix.length - 1;
            // The target left after the fixed members and the uncontrolled releases.
            double flowValue = opValue.value - currentValue - sumOfUncontrolled;
            // The checks treat column 0 as the largest total and the last column as the smallest.
            // A target at or above column 0 gives each member its column 0 flow; one below the
            // last column is worked out from the last column with RmaMath.linearInterpolate;
            // anything between is interpolated along the total row.
            if (flowValue >= allocationMatrix[pos][0])  {
                interpolationFlag = Integer.MIN_VALUE;
            } else if (flowValue < allocationMatrix[pos][allocationMatrix[pos].length -1]) {
                interpolationFlag = Integer.MAX_VALUE;
            } else {
                interpolationFlag = 0;
            }
            progress = false;
            for (int j = 0; j < list.size(); j++) {
                if (doneFlags[j]) {
                    continue;
                }
                IntToDoubleArrayContainer container = (IntToDoubleArrayContainer) list.get(j);
                intContainer ic = new intContainer(container.intValue);
                OpController opController = (OpController) map.get(ic);
                double result = 0.d;
                if (interpolationFlag == Integer.MIN_VALUE) {
                    result = allocationMatrix[j][0];
                } else if (interpolationFlag == Integer.MAX_VALUE) {
                    double lastY = allocationMatrix[pos][allocationMatrix[pos].length -1];
                    double extrapolateVal = allocationMatrix[j][allocationMatrix[j].length - 1];
                    result = RmaMath.linearInterpolate(lastY, extrapolateVal, 0.d, 0.d, flowValue);
                } else {
                    result = Interpolate.linearInterpolate(allocationMatrix[pos],allocationMatrix[j], flowValue, allocationMatrix[j].length);
                }
                maxOpValue.init(opValue);
                maxOpValue.value = result;
                opController.distributeRelease(step, maxOpValue);
                // A member that did not accept exactly its offer is fixed, and what it accepted
                // comes off the target in later passes; another pass runs only after such a
                // change.
                if (maxOpValue.value != result) {
                    progress = true;
                    currentValue += maxOpValue.value;
                    doneFlags[j] = true;
                } 
            }
        }
        // The result sums the current op values of all child controllers, which distributeRelease
        // has just set for the members. Values of negative infinity are skipped.
        double finalResult = 0.d;
        for (int j = 0; j < numberOfControllable; j++) {
            OpControllable opControllable = (OpControllable) _controllableVec.elementAt(j);
            if (opControllable == null) {
                continue;
            }
            if (!(opControllable instanceof OpController)) {
                continue;
            }
            OpController opController = (OpController) opControllable;
            if (opController.currentOpValue != null) {

                if (opController.currentOpValue.value != Double.NEGATIVE_INFINITY)
                finalResult += opController.currentOpValue.value;
            }
        }
        opValue.value = finalResult;
        return opValue;
    }   
   
    /**
     * Gives every child controller its minimum and hands the rest of the request to the set's
     * ordered controllers one at a time. Example: a request of 300 with children A and B at
     * minimums 50 and 30 leaves 220 extra. A is offered 270 and accepts 200, using 150 of the
     * extra, so B is offered 30 + 70 = 100. Children not in the list are offered only their
     * minimum. The result is the total accepted.
     */
    OpValue allocateSequential( RunTimeStep step, ReleaseAllocationSet set, OpValue opValue) {
        double d = 0.d;
        double flowSum = 0.d;
        double extra = 0.d;
        int size0 = _controllableVec.size();
        for (int i = 0; i < size0; i++) {
            OpControllable opControllable = (OpControllable) _controllableVec.elementAt(i);
            if (!(opControllable instanceof OpController)) {
                continue;
            }
            flowSum += ((OpController)opControllable).flowResult.value;
        }
        // A request below the summed minimums leaves no extra to hand out.
        extra = opValue.value - flowSum;
        if (extra < 0.d) {
            extra = 0.d;
        }
        // A set without a list, such as one that is not type 0, sends every child through the
        // second loop at its minimum.
        List list = controllersBySet2.get(set);
        size0 = list == null ? 0 : list.size();
        for (int i = 0; i < size0; i++) {
            OpController controller = (OpController) list.get(i);
            if (controller == null) {
                continue;
            }
            maxOpValue.init(opValue);
            maxOpValue.value = extra + controller.flowResult.value;
            controller.distributeRelease(step, maxOpValue);
            d += maxOpValue.value;
            extra = extra - (maxOpValue.value - controller.flowResult.value);
            if (extra < 0.d) {
                extra = 0.d;
            }
        }
        size0 = _controllableVec.size();
        for (int i = 0; i < size0; i++) {
            OpControllable opControllable = (OpControllable) _controllableVec.elementAt(i);
            if (!(opControllable instanceof OpController)) {
                continue;
            }
            OpController controller = (OpController) opControllable;            
            if (list == null || !list.contains(controller)) {
                maxOpValue.init(opValue);
                maxOpValue.value = controller.flowResult.value;
                controller.distributeRelease(step, maxOpValue);
                d += maxOpValue.value;
            }
        }
        opValue.value = d;
        return opValue;
    }
			        
    /**
	  *   Returns the value stored for the minutes of the given step,
	  *   or Double.NEGATIVE_INFINITY if no value is defined.
	  */
	 double getValueForStep(RunTimeStep step) {
		 double value = Double.NEGATIVE_INFINITY;
		 
		 // Without override data, every step gives negative infinity; a missing key or a stored
		 // negative infinity means the same.
		 if (childTable != null) {
			 Double v = (Double)childTable.get(new Integer(step.valueMinutes()));
			 if (v == null) {
				 return value;
			 }
			 if (v.doubleValue() == Double.NEGATIVE_INFINITY) {
				 return value;
			 }
			 value = v.doubleValue();
		 }
		return value;
	 }

    /**
	  *   Commit the operation associated with this object and its
	  *   OpControllable members for the given RunTimeStep.
	  *   Returns 1 if a member fails to commit, 100 if any member
	  *   returned 100, and 0 otherwise.
	  */
	 public int commitOperation(RunTimeStep step, int method) {
		 OpControllable opControllable=null;
		 int result = 0;

		 // The step's decision, rule id and constraint id are recorded before any child commits;
		 // Integer.MIN_VALUE ids are stored as negative infinity.
		 decisionValues[step.step] = currentOpValue.value;
		 if (currentOpValue.ruleid != Integer.MIN_VALUE) {
			 maxReleaseArray[step.step] = currentOpValue.ruleid;
		 } else {
			 maxReleaseArray[step.step] = Double.NEGATIVE_INFINITY;
		 } 
    	
		 if (currentOpValue.constraintid != Integer.MIN_VALUE) {
			 constraintIds[step.step] = currentOpValue.constraintid;
		 } else {
			 constraintIds[step.step] = Double.NEGATIVE_INFINITY;  
		 }
		 int len = _controllableVec.size();
		 for (int i = 0; i < len; i++) {
			 int res = 0;
			 opControllable = (OpControllable) _controllableVec.elementAt(i);
			 // Sub-controllers commit recursively, element leaves commit this controller's
			 // decision value, and other child types are skipped.
			 if (opControllable instanceof OpController) {     
				 OpController opController = (OpController) opControllable;
				 res = opController.commitOperation(step, method); 
			 } else {
				 if (!(opControllable instanceof OpControllableElement)) {
					 continue;
				 }
				 OpControllableElement element = (OpControllableElement)opControllable;
				 res = element.commitOperation(decisionValues[step.step], step, method);
			 }
			 if (res == 100) {
				 result = 100;
			 }
			 // The first failure ends the loop at once, so the remaining children are not
			 // committed for this step.
			 if (res == 1) {
				 String msg = "OpController.commitOperation: Failed to commit operation " + getName();
				 reservoirOp.printErrorMessage(msg);
				 return res;
			 }
		 }
		     
		 return result;
	 }

	public void applyHindcastData(HindcastData hd) {
	 }

	 @Override
	 public synchronized Object clone() {
		 // The clone gets its own copies of the children and rules, each reattached to the clone.
		 // The parent, reservoir operation, op set and indexContainer are the same objects as in
		 // the original.
		 OpController c;
		 try {
			 c = (OpController)super.clone();
		 } catch (CloneNotSupportedException e) {
			 throw new InternalError(e);
		 }
		 c.reservoirOp = reservoirOp;
		 c._controllableVec = new Vector();
		 for (int i = 0; i < _controllableVec.size(); i++) {
			 OpControllable child = (OpControllable)((OpControllable)_controllableVec.elementAt(i)).clone();
			 child.setController(c);
			 c._controllableVec.addElement(child);
		 }
		 Enumeration e = _ruleTable.keys();
		 c._ruleTable = new Hashtable();
		 while (e.hasMoreElements()) {
			 intContainer key = (intContainer)e.nextElement();
			 // The new table reuses the original intContainer key objects.
			 OpRule rule = (OpRule)((OpRule)_ruleTable.get(key)).clone();
			 rule.setController(c);
			 c._ruleTable.put(key, rule);
		 }
		 c._parentOpController = _parentOpController;
		 c._nextRuleIndex = _nextRuleIndex;
		 c._nextOpControllableIndex = _nextOpControllableIndex;
		 c.indexContainer = indexContainer;
		 c.opSet = opSet;
		 return c;
	 }

    public int getGmtOffset() {
        return getReservoirOp().getGmtOffset();
    }
   
    public int getUnitSystem() {
        return getReservoirOp().getUnitSystem();
    }

	 @Override
	 public void setController(OpController opController) {
		 this._parentOpController = opController;
	 }

	 /**
	  *   Reset the ownership of all children of this object.  This
	  *   method is used after cloning the object.
	  */
	 public void resetChildOwnership() {
		 OpController opController=null;
		 OpRule opRule=null;
		 OpControllable opControllable=null;
		 int len = _controllableVec.size();
		 TSRecordProxy p=null;
		     
		 // Walks the whole subtree after cloning, pointing children, rules and this controller's
		 // time series proxies back at their owners; null entries are skipped.
		 for (int i = 0; i < len; i++) {
			 opControllable = (OpControllable) _controllableVec.get(i);
			 if (opControllable == null) {
				 continue;
			 }
			 opControllable.setController(this);
			 if (opControllable instanceof OpController) {
				 opController = (OpController) opControllable;
				 opController.resetChildOwnership();
			 }
		 }
		 for (Enumeration e = _ruleTable.elements(); e.hasMoreElements();) {    	
			 opRule = (OpRule)e.nextElement();
			 if (opRule == null) {
				 continue;
			 }
			 opRule.setController(this);
			 opRule.resetChildOwnership();
		 }
		 for (int i = 0; i < tsProxyList.size(); i++) {
			 p = (TSRecordProxy) tsProxyList.elementAt(i);
			 p.setParent(this);
		 }
	 }

	 /**
	  *   Returns the RssSystem associated with this object.
	  */
	 @Override
	 public RssSystem getSystem() {
		 Element e = null;
		     
		 // Without a release element there is no system, and null is returned.
		 e = getReleaseElement();
		 if (e == null) {
			 return null;
		 }
		 return e.getSystem();
	 }

	 @Override
	 public String getDisplayName() {
		 Element e = null;
		 RssSystem system = null;
		 RssObject o=null;
		 String str=null;  
        	     
		 e = getReleaseElement();
		 system = e.getSystem();
		 str = getName();
		 // A name that is already a system key string is shown as is. Otherwise it is prefixed
		 // with the top parent's display name, so "Gate" under a top parent shown as "Res" becomes
		 // "Res-Gate".
		 if (system.isKeyString(str)) {
			 return str;
		 }
		 o = e.getTopParent();
		 str = o.getDisplayName();
		 str += "-" + getName();
		 return str;
	}
    
    public String getKeyStringForObject(Object object) {
        return reservoirOp.getReservoirElement().getSystem().getKeyStringForObject(object);
    }
    
    public Object getObjectForKeyString(String keyString) {
        return reservoirOp.getReservoirElement().getSystem().getObjectForKeyString(keyString);
    }
	         
	 /**
	  *   Removes each TSRecordProxy from the vector of 
	  *   TSRecordProxies associated with this controller
	  *   and the associated rules and sub controllers.
	  */
	@Override
	public void clearTSProxyList() {
		 OpController opController=null;
		 OpControllable opControllable=null;
		 OpRule opRule=null;
		 int len=0;
		     
		 // Clears this controller's list, then each rule's list, then each sub-controller's list,
		 // recursively.
		 tsProxyList.clear();
		 for (Enumeration e = _ruleTable.elements();
			  e.hasMoreElements() ;) {    	
			 opRule = (OpRule)e.nextElement();
			 if (opRule != null) {
				 opRule.clearTSProxyList();
			 }
		 }
		 len = _controllableVec.size();
		 for (int i = 0; i < len; i++) {
			 opControllable = (OpControllable) _controllableVec.elementAt(i);
			 if (opControllable instanceof OpController) {
				 opController = (OpController) opControllable;
				 opController.clearTSProxyList();
			 }
		 }
	 }
	         
	 /**
	  *   Adds each missing TSRecordProxy to this controller and
	  *   updates the lists of its child controllers.
	  */
	 @Override
	 public void updateTSProxyList() {
		 OpControllable opControllable=null;
		 OpController opController=null;
		 int len = 0;
		     
		 // Adds a proxy for each variable id that initializeCompute loads: 69, 74, 70, 71, 73 and
		 // 72 on every controller, and 7 only on the root. Existing proxies are kept.
		 if ( getTSRecordProxy(69) == null ) {
			 addTSRecordProxy(69);
		 }

		 if ( getTSRecordProxy(74) == null ) {
			 addTSRecordProxy(74);
		 }

		 if ( getTSRecordProxy(70) == null ) {
			 addTSRecordProxy(70);
		 }
		     
		 if ( getTSRecordProxy(71) == null ) {
			 addTSRecordProxy(71);
		 }

		 if ( getTSRecordProxy(73) == null ) {
			 addTSRecordProxy(73);
		 }
     
         if ( getTSRecordProxy(72) == null ) {
			 addTSRecordProxy(72);
		 }

		 if (_parentOpController == null) {
			 if ( getTSRecordProxy(7) == null ) {
				 addTSRecordProxy(7);
			 }
		 }
		 len = _controllableVec.size();
		 for (int i = 0; i < len; i++) {
			 opControllable = (OpControllable) _controllableVec.elementAt(i);
			 if (opControllable instanceof OpController) {
				 opController = (OpController) opControllable;
				 // Sub-controllers get the same treatment; element leaves are not touched.
				 opController.updateTSProxyList();
			 }
		 }
	 }
    
	 /**
	  *   Returns a vector of the TSRecordProxy objects of this
	  *   controller and all sub controllers.
	  */
	 @Override
	 public Vector getActiveTSRecordProxies(Vector v, int type) {
		 OpControllable opControllable = null;
		 OpController opController=null;
		 int len = 0;
		 TSRecordProxy p=null;
		 if (v == null) {
			 v = new Vector();
		 }
		 // Without an op set nothing is added here or below. Only type 0 adds this controller's
		 // own proxies, but sub-controllers are visited for every type.
		 if (opSet == null) {
			 return v;
		 }
		 if (type == 0) {
             p = getTSRecordProxy(69);
             if (p != null) {
                 v.addElement(p);
             }
             p = getTSRecordProxy(74);
             if (p != null) {
                 v.addElement(p);
             }
            
		 
            p = getTSRecordProxy(70);
            if (p != null) {
                v.addElement(p);
            }
            
            p = getTSRecordProxy(71);
            if (p != null) {
                v.addElement(p);
            }
            
            p = getTSRecordProxy(73);
            if (p != null) {
                v.addElement(p);
            }
            
            p = getTSRecordProxy(72);
            if (p != null) {
                v.addElement(p);
            }
            
            if (_parentOpController == null) {
                p = getTSRecordProxy(7);
                if (p != null) {
                    v.addElement(p);
                }
            }
		 }
            
		 len = _controllableVec.size();
		 for (int i = 0; i < len; i++) {
			 opControllable = (OpControllable) _controllableVec.get(i);
			 if (opControllable instanceof OpController) {
				 opController = (OpController) opControllable;
				 opController.getActiveTSRecordProxies(v, type);
			 }
		 }
		 return v;
	 }


    @Override
    public double getCurrentParameterValue() {
        // Sums the children's current values and, as a side effect, stores the total in this
        // controller's parameter.
        double totalCurrentValue = 0;
        for (int i = 0, n = _controllableVec.size(); i < n; i++) {
            OpControllable opc = (OpControllable) _controllableVec.elementAt(i);
            if (opc != null) {
                totalCurrentValue += opc.getCurrentParameterValue();
            }
        }
        if (parameter != null) {
            parameter.setCurrentValue(totalCurrentValue);
        }
        return totalCurrentValue;
    }
    

    @Override
    public double getPreviousParameterValue(RunTimeStep rts) {
        double totalPreviousValue = 0;
        for (int i = 0, n = _controllableVec.size(); i < n; i++) {
            OpControllable opc = (OpControllable) _controllableVec.elementAt(i);
            if (opc != null) {
                totalPreviousValue += opc.getPreviousParameterValue(rts);
            }
        }
        return totalPreviousValue;
    }

    /**
     * Retrieve values released from this OpController
     *
     * @return array of values released from this OpController
     */
    public double[] getReleaseArray() {
        Element releaseElement = getReleaseElement();

        if (releaseElement == null) {
            return null;
        }

        RssNode downStreamNode;

        // A diverted outlet's release is read at its tail node, and any other element's at its
        // downstream node, using series 0.
        if (releaseElement instanceof DivertedOutletElement) {
            downStreamNode = ((DivertedOutletElement) releaseElement).getTailNode();
        } else {
            downStreamNode = releaseElement.getDownstreamNode();
        }
        if (downStreamNode == null) {
            return null;
        }

        double[] releaseArray = downStreamNode.getTSArray(0);

        return releaseArray;

    }

    /**
     * Retrieve container for values released from this OpController, may be null
     *
     * @return container for values released from this OpController, may be null
     */
    public doubleArrayContainer getReleaseTSContainer() {
        // A sub-controller reads the release container at its element's node. The root reads the
        // reservoir storage function's container 21, the id that initializeCompute uses to key
        // release overrides for reservoir elements.
        if (_parentOpController != null) {
            Element opElement = this.getReleaseElement();

            if (opElement == null) {
                return null;
            } else {

                RssNode downstreamNode;

                if (opElement instanceof DivertedOutletElement) {
                    downstreamNode = ((DivertedOutletElement) opElement).getTailNode();
                } else {
                    downstreamNode = opElement.getDownstreamNode();
                }
                if (downstreamNode == null) {
                    return null;
                } else {
                    return downstreamNode.getTSContainer(0);
                }
            }
        } else {
            ReservoirDamElement damElement = reservoirOp.getReservoirElement();
            doubleArrayContainer releasePlanContainer = damElement.getStorageFunction().getTSContainer(21);
            return releasePlanContainer;
        }
    }

    /**
     * Applies the given release for a storage zone to the controlled elements.
     * @param timeStep RunTimeStep
     * @param zone StorageZone
     * @param maxRelease double
     * @return 0 on success, 1 on failure
     */
    public int computeZoneOperationStep(RunTimeStep timeStep, StorageZone zone, double maxRelease) {
        // -4 is OBJECTIVE_ZB. It becomes the rule id of the distributed release and stays in
        // activeCount for the step.
        activeCount = -4;
        OpValue dv = new OpValue(1, maxRelease, Float.MAX_VALUE);
        dv.ruleid = activeCount;
        int status = 0;
        OpValue opv = null;
        try {
            // Any exception during distribution is reported and returned as failure 1, and so is a
            // result of negative infinity.
            opv = distributeRelease(timeStep, dv);
        } catch (Exception e) {
            reservoirOp.printErrorMessage(e.getMessage());
            return 1;
        }
        if ((opv == null || opv.value == Double.NEGATIVE_INFINITY)) {
            reservoirOp.printErrorMessage("OpController.computeZoneOperationStep: Failed to apply zone operation");
            return 1;
        }
        return status;
    }

    /**
     * Computes the release at the guide curve and applies it to the controlled elements.
     * @param timeStep RunTimeStep
     * @param guideCurves List
     * @return 0 on success or when no value was computed, 1 on failure
     */
    public int computeGCOperationStep(RunTimeStep timeStep, List guideCurves) {
        // compute values at guide curve
        double value = Double.NEGATIVE_INFINITY;
        if (value == Double.NEGATIVE_INFINITY) {
            StorageZone zone = opSet.getGuideCurveZone();
            if (zone == null) {
                zone = opSet.getInactiveZone();
            }
            // The guide curve zone, or else the inactive zone, gives the target, and -1
            // (OBJECTIVE_GC) tags the release.
            value = computeRateLimitedValue(zone, parameter, timeStep, guideCurves, null, Double.NEGATIVE_INFINITY);
            activeCount = -1;
        }

        int status = 0;
        if (value == Double.NEGATIVE_INFINITY) {
            // With no computed value, nothing is distributed and 0 is returned.
            return status;
        } else {
            // values below the cutoff are treated as zero release
            if (value < 1.e-10) {
                // Example: a computed -3.2 becomes 0, tagged -5 (OBJECTIVE_MIN).
                value = 0;
                activeCount = -5;
            }

            // now apply the value
            OpValue dv = new OpValue(1, value, Float.MAX_VALUE);
            dv.ruleid = activeCount;
            OpValue opv = null;
            try {
                opv = distributeRelease(timeStep, dv);
            } catch (Exception e) {
                reservoirOp.printErrorMessage(e.getMessage());
                return 1;
            }
            if (opv == null || opv.value == Double.NEGATIVE_INFINITY) {
                reservoirOp.printErrorMessage("OpController.computeGCOperationStep: Failed to apply guide curve operation");
                return 1;
            }
            return status;
        }
    }

    /**
     * Set reference to reservoir operations and to reservoirop for subset of
     * operations being controlled by controller
     *
     * @param reservoirOp Reservoir operations associated with a controller
     */
    public void setReservoirOp(ReservoirOp reservoirOp) {
        this.reservoirOp = reservoirOp;
        // Sets the reservoir operation on the whole subtree and reattaches every child and rule to
        // its controller.
        for (int i = 0, n = _controllableVec.size(); i < n; i++) {
            OpControllable opc = (OpControllable) _controllableVec.get(i);
            if (opc != null) {
                opc.setController(this);	//opc is rule or controller
                if (opc instanceof OpController) {
                    ((OpController) opc).setReservoirOp(reservoirOp);
                }
            }
        }
        for (Enumeration e = _ruleTable.elements(); e.hasMoreElements();) {
            OpRule rule = (OpRule) e.nextElement();
            if (rule != null) {
                rule.setController(this);
            }
        }

    }

    @Override
    public int getReleaseElementId() {
        return _releaseElemId;
    }

    @Override
    public void setReleaseElementId(int id) {
        _releaseElemId = id;
        // Dropping the cached element makes the next getReleaseElement resolve the new id.
        releaseElement = null;
    }

    /**
     * Retrieve Release Element associaited with this Controller
     *
     * @return Element associated with this OpController
     */
    public Element getReleaseElement() {
        if (releaseElement == null && _releaseElemId != Integer.MIN_VALUE) {
            releaseElement = reservoirOp.getReservoirElement().getSystem().getElement(_releaseElemId);
        }
        return releaseElement;
    }

    @Override
    public void setReleaseElement(Element element) {
        releaseElement = element;
        // The element must not be null, since its index becomes the stored id.
        _releaseElemId = element.getIndex();

    }

    /**
     * Update controllers within a controller leveraging nested release elements
     *
     * @param releaseElement element whose nested elements define the controller tree
     */
    public void updateControllerTree(Element releaseElement) {
        // Rebuilds the children to match the element's nested elements. Existing controllables
        // whose release element id matches a nested element move over with their state, and
        // sub-controllers among them are re-parented and rebuilt recursively. Unmatched composite
        // elements get new sub-controllers built the same way; unmatched elements with a
        // ControlStructure function get a new controller over that single element. Controllers
        // left empty, and old ones with no matching element, have their references deleted from
        // the reservoir operation.
        this.releaseElement = releaseElement;
        RssSystem system = releaseElement.getSystem();
        setName(system.getKeyStringForObject(releaseElement));

        Vector newControllableVec = new Vector();

        Vector vecAllElems = releaseElement.getElementVector();

        int nAllElem = vecAllElems.size();

        // A control structure with no nested elements keeps the controllable that already covers
        // it.
        if (nAllElem == 0 && releaseElement.getFunction() instanceof ControlStructure) {
            int elementIndex = releaseElement.getIndex();
            for (int i = 0, n = _controllableVec.size(); i < n; i++) {
                OpControllable opc = (OpControllable) _controllableVec.elementAt(i);
                if (opc.getReleaseElementId() == elementIndex) {
                    // Moving matched entries out of _controllableVec leaves only unmatched ones
                    // there for the clean-up below; the break stops the loop right after the
                    // removal.
                    _controllableVec.removeElement(opc);
                    newControllableVec.addElement(opc);
                    opc.setReleaseElement(releaseElement);
                    break;
                }
            }
        }

        for (int iElem = 0; iElem < nAllElem; iElem++) {
            Element currElem = (Element) vecAllElems.elementAt(iElem);

            int elementIndex = currElem.getIndex();
            boolean bFound = false;

            for (int i = 0, n = _controllableVec.size(); i < n; i++) {
                OpControllable opc = (OpControllable) _controllableVec.elementAt(i);
                if (opc.getReleaseElementId() == elementIndex) {
                    _controllableVec.removeElement(opc);
                    newControllableVec.addElement(opc);
                    if (opc instanceof OpController) {
                        ((OpController) opc)._parentOpController = this;
                        ((OpController) opc).updateControllerTree(currElem);
                    } else {
                        opc.setReleaseElement(currElem);
                    }
                    bFound = true;
                    break;
                }
            }
            if (bFound) {
                continue;
            }

            // A composite element gets a sub-controller whose own tree is built from that
            // element's nested elements.
            if (currElem instanceof ReservoirDamElement || currElem instanceof DivertedOutletElement ||
                    currElem instanceof OutletGroupElement) {
                OpController contr = reservoirOp.newController();
                contr._parentOpController = this;
                contr.setName(system.getKeyStringForObject(currElem));
                contr.setReservoirOp(reservoirOp);
                contr.setReleaseElement(currElem);
                contr.updateControllerTree(currElem);

                newControllableVec.addElement(contr);
            } else if (currElem.getFunction() != null && currElem.getFunction() instanceof ControlStructure) {

                OpController contr = reservoirOp.newController();
                contr._parentOpController = this;
                contr.setName(system.getKeyStringForObject(currElem));
                contr.setReservoirOp(reservoirOp);
                contr.setReleaseElement(currElem);
                newControllableVec.addElement(contr);
                // A control structure gets a controller with a single element leaf.
                contr.addControllable(currElem);
            }
        }

        // Remove any empty controllers
        for (int i = newControllableVec.size() - 1; i >= 0; i--) {
            // Walks backwards so that removals do not shift entries not yet checked.
            OpControllable opc = (OpControllable) newControllableVec.elementAt(i);
            if (opc instanceof OpController) {
                OpController contr = (OpController) opc;
                if (contr._controllableVec.size() == 0) {
                    newControllableVec.remove(contr);
                    reservoirOp.deleteControllerReferences(contr.getIndex());
                }
            }
        }

        // Delete references of the controllers that are no longer in the tree
        for (int i = 0, n = _controllableVec.size(); i < n; i++) {
            // Whatever is still in the old vector had no matching element.
            OpControllable opc = (OpControllable) _controllableVec.elementAt(i);
            if (opc instanceof OpController) {
                OpController contr = (OpController) opc;
                reservoirOp.deleteControllerReferences(contr.getIndex());
            }
        }

        // Controllables not found in the element tree are left out of the new vector.
        _controllableVec = newControllableVec; // controllables not found in the element tree are dropped

    }

    /**
     * Get Reservoir Operation for this controller
     *
     * @return ReservoirOp associated with this OpController
     */
    public ReservoirOp getReservoirOp() {
        // A controller without its own reference takes its parent's and keeps it.
        if (reservoirOp == null && _parentOpController != null) {
            reservoirOp = _parentOpController.getReservoirOp();
        }
        return reservoirOp;
    }

/**
 * Scratch flags for RmaMath.balancedDistribution, sized with the other per-child arrays.
 */
transient boolean[] releaseFlags;

/**
 * Initializes the controller for a compute: loads time series arrays and overrides,
 * initializes rules, sub-controllers and release allocations, and reads the compute options.
 */
@Override
public boolean initializeCompute(RunTimeWindow window)
	{
	// The compute cannot start without a reservoir operation, own or inherited.
	if(getReservoirOp() == null) return false;

	// Get reservoir element.
	ReservoirElement reservoirElement = reservoirOp.getReservoirElement();

	// Get storage function.
	storage = reservoirElement.getStorageFunction();
	
	// Initialize cached values.
	cachedGuideValue = Double.NEGATIVE_INFINITY;
	// Reset so the outlet count is recomputed for the current tree.
	cachedIndex = -1;
	
	// Initialize arrays.
	int size  = _controllableVec.size();
	currentOpValue = new OpValue();
	distributedValue = new OpValue();
	maxOpValue = new OpValue();
	demandOpValue = new OpValue();
	elevationValue = new OpValue();
	// Per-child scratch arrays exist only when there are children; the allocation methods read
	// them.
	if(size > 0)
		{
		fixedFlags = new boolean[size];
		releaseFlags = new boolean[size];
		allocations = new double[size];
		weights = new double[size];
		minReleases = new double[size];
		currentValues = new double[size];
		activeFlags = new boolean[size];
		}
	flowResult = new OpValue();
	lowerLimitValue = new OpValue();
	maxFlowOpValue = new OpValue();
	adjustedValue = new OpValue();
	// Seven slots for saveFunctionState and restoreFunctionState.
	savedIndexes = new int[7];
	savedMinFlows = new double[7];
	adjustArray = new double[7];
	limitArray = new double[7];
	indexArray = new int[7];
	countArray = new int[7];
	rulesOpValues = new OpValue[7];
	minOpValues = new OpValue[7];
	maxOpValues = new OpValue[7];
	powerOpValues = new OpValue[7];
	flowOpValues = new OpValue[7];
	for(int i=0; i<7; ++i)
		{
		rulesOpValues[i] = new OpValue();
		minOpValues[i] = new OpValue();
		maxOpValues[i] = new OpValue();
		powerOpValues[i] = new OpValue();
		flowOpValues[i] = new OpValue();
		}
		
	// Initialize TS record proxies.
	for(int i=0; i<tsRecordProxies.size(); ++i)
		{
		TSRecordProxy tsRecordProxy = (TSRecordProxy)tsRecordProxies.elementAt(i);
		// Null proxy entries are skipped.
		if(tsRecordProxy == null) continue;
		tsRecordProxy.initialize();
		}
	
	// Get the look ahead array.
	lookAheadContainer = getTSContainer(69);

	// Get flow history.
	flowHistory = getTSContainer(74);

	// Get the time series arrays.
	decisionValues = getTSArray(70);
	maxReleaseArray = getTSArray(71);
	constraintIds = getTSArray(73);
	maxStorageArray = getTSArray(72);
	// Decisions, rule ids and zone indexes are required; without them the compute fails.
	if(decisionValues == null || maxReleaseArray == null || maxStorageArray == null)
		{
		reservoirElement.getSystem().printErrorMessage("OpController.initializeCompute: Failed to load time series arrays");
		return false;
		}
			
	// Read the guide curve, if this is not a child controller.
	if(_parentOpController == null)
		{
		guideCurveArray = getTSArray(7);
		if(guideCurveArray == null)
			{
			reservoirElement.getSystem().printErrorMessage("OpController.initializeCompute: Failed to load time series arrays");
			return false;
			}
		}

	// Read the release overrides for the release element.
	childTable = null;
	cacheTable = null;
	// Release overrides are looked up by the name of the proxy for this controller's release:
	// series 21 of the storage function for a reservoir element, otherwise series 0 of the
	// downstream node.
	ReleaseOverrides releaseOverrides = reservoirElement.getSystem().getRssRun().getReleaseOverrides();
	if(releaseOverrides != null)
		{
		Element compositeElement = getReleaseElement();
		if(compositeElement instanceof ReservoirElement)
			{
			ReservoirElement childReservoirElement = (ReservoirElement)compositeElement;
			Storage childStorageFunction = childReservoirElement.getStorageFunction();
			if(childStorageFunction != null)
				{
				TSRecordProxy releaseTSRecordProxy = childStorageFunction.getTSRecordProxy(21);
				if(releaseTSRecordProxy != null)
					{
					String key = releaseTSRecordProxy.getName();
					childTable = releaseOverrides.getReleaseValues(key);
					}
				}
			}
		else
			{
			RssNode downstreamNode = compositeElement.getDownstreamNode();
			if(downstreamNode != null)
				{
				TSRecordProxy releaseTSRecordProxy = downstreamNode.getTSRecordProxy(0);
				if(releaseTSRecordProxy != null)
					{
					String key = releaseTSRecordProxy.getName();
					childTable = releaseOverrides.getReleaseValues(key);
					}
				}
			}
		}
	
	// Read the elevation overrides, if this controller has no parent.
	if(_parentOpController == null)
		{
		// Elevation overrides are keyed by the reservoir storage function's series 10, and only
		// the root reads them.
		ReleaseOverrides elevationOverrides = reservoirElement.getSystem().getRssRun().getElevationOverrides();
		if(elevationOverrides != null)
			{
			ReservoirElement elevationReservoirElement = getReservoirOp().getReservoirElement();
			if(elevationReservoirElement != null)
				{
				Storage elevationStorageFunction = elevationReservoirElement.getStorageFunction();
				TSRecordProxy elevationRecordProxy = elevationStorageFunction.getTSRecordProxy(10);
				if(elevationRecordProxy != null)
					{
					String key = elevationRecordProxy.getName();
					cacheTable = elevationOverrides.getReleaseValues(key);
					}
				}
			}
		}
		
	// Get all rules assigned to this controller
	pendingRules = new Vector();
	// opSet must already have been set through setActiveOperations.
	opSet.getControllerRules(getIndex(), pendingRules);
	
	// Iterate on rules
	for(int i=0; i<pendingRules.size(); ++i)
		{
		OpRule opRule = (OpRule)pendingRules.elementAt(i);
		// A rule that fails to initialise aborts the whole compute with false.
		if(opRule.initializeCompute() == false) return false;
		}
	
	// Initialize adjustable parameters
	parameter = new AdjustableParameter();
	for(int i=0; i < _controllableVec.size(); ++i)
		{
		OpControllable controller = (OpControllable)_controllableVec.elementAt(i);
		// Each child initialises before its parameter is added, so the sum uses the child's fresh
		// limits.
		boolean success = controller.initializeCompute(window);
		if(success == false) return false;
		AdjustableParameter childAdjustableParameter = controller.getAdjustableParameter();
		parameter.sumConstraints(childAdjustableParameter);
		}

	// Initialize for release allocations
	containerBySet = new HashMap();
	ReleaseAllocationObject releaseAllocationObject = opSet.getReleaseAllocationObject();
	// Every set gets a map, even when it has no allocation for this controller.
	releaseAllocationObject.initializeCompute(window);
	List releaseAllocationSets = releaseAllocationObject.getAllReleaseAllocationSets();
	controllersBySet2 = new HashMap();
	controllersBySet = new HashMap();
	for(Iterator iterator = releaseAllocationSets.iterator(); iterator.hasNext();)
		{
		ReleaseAllocationSet set = (ReleaseAllocationSet)iterator.next();
		Map map = new Hashtable();
		containerBySet.put(set, map);
		List list = null;
		ReleaseAllocation releaseAllocation = set.getReleaseAllocation(getIndex());
		if(releaseAllocation != null)
			{
			list = releaseAllocation.getAllocationList();
			}
		if(releaseAllocation == null) continue;
		// Type 1: a map from controller index to weight, read by allocateBalanced and
		// distributeBalanced.
		if(releaseAllocation.getAllocationType() == 1)
			{
			for(int i=0; i<list.size(); ++i)
				{
				IntToDoubleContainer intToDoubleContainer = (IntToDoubleContainer)list.get(i);
				map.put(new intContainer(intToDoubleContainer.intValue),
					new doubleContainer(intToDoubleContainer.doubleValue));
				}
			continue;
			}
		// Type 0: the listed controllers in list order, then the other controlled children in
		// child order. Uncontrolled children are left out.
		if(releaseAllocation.getAllocationType() == 0)
			{
			// Add the controllers listed in the allocation, in allocation order
			int size1 = 0;
			List upstreamList = new ArrayList();
			controllersBySet2.put(set, upstreamList);
			for(int i=0; i<list.size(); ++i)
				{
				intContainer intContainer = (intContainer)list.get(i);
				for(int j=0; j<_controllableVec.size(); ++j)
					{
					OpControllable opControllable = (OpControllable)_controllableVec.elementAt(j);
					if(opControllable == null) continue;
					if(opControllable instanceof OpController == false) continue;
					OpController opController = (OpController)opControllable;
					if(opController.isUncontrolled()) continue;
					if(opController.getIndex() == intContainer.value) upstreamList.add(opControllable);
					}
				}
			// Add the controllers not listed in the allocation
			List downstream = new ArrayList();
			for(int i=0; i<_controllableVec.size(); ++i)
				{
				OpControllable opControllable = (OpControllable)_controllableVec.elementAt(i);
				if(opControllable == null) continue;
				if(opControllable instanceof OpController == false) continue;
				OpController opController = (OpController)opControllable;
				if(opController.isUncontrolled()) continue;
				boolean found = false;
				for(int j=0; j<list.size(); ++j)
					{
					intContainer intContainer = (intContainer)list.get(j);
					if(opController.getIndex() == intContainer.value) found = true;
					}
				if(found == false) downstream.add(opControllable);
				}
			for(int i=0; i<downstream.size(); ++i)
				{
				upstreamList.add(downstream.get(i));
				}
			continue;
			}
		// Type 2: one container per controlled child, in child order; a child with no steps in the
		// allocation gets a single 0.0 step. The matrix gets one row per container plus a total
		// row, and as many columns as the longest step list. A child matching several entries adds
		// each of them.
		if(releaseAllocation.getAllocationType() == 2)
			{
			int size1 = list.size();
			List controllerList = new ArrayList();
			controllersBySet.put(set, controllerList);
			List upstream = new ArrayList();
			int max = 0;
			// Collect the allocation containers of the upstream controllers and the longest allocation
			for(int i=0; i<_controllableVec.size(); ++i)
				{
				OpControllable opControllable = (OpControllable)_controllableVec.elementAt(i);
				if(opControllable == null) continue;
				if(opControllable instanceof OpController == false) continue;
				OpController opController = (OpController)opControllable;
				if(opController.isUncontrolled()) continue;
				boolean found = false;
				for(int j=0; j<size1; ++j)
					{
					IntToDoubleArrayContainer intToDoubleArrayContainer = 
						(IntToDoubleArrayContainer)list.get(j);
					if(opController.getIndex() != intToDoubleArrayContainer.intValue) continue;
					if(intToDoubleArrayContainer.doubleVector != null
						&& intToDoubleArrayContainer.doubleVector.size() > max)
						{
						max = intToDoubleArrayContainer.doubleVector.size();
						}
					upstream.add(intToDoubleArrayContainer);
					map.put(new intContainer(intToDoubleArrayContainer.intValue),
						opControllable);
					found = true;
					}
				if(found == false)
					{
					map.put(new intContainer(opController.getIndex()), opControllable);
					IntToDoubleArrayContainer intToDoubleArrayContainer =
						new IntToDoubleArrayContainer(opController.getIndex());
					intToDoubleArrayContainer.doubleVector = new DoubleVector();
					intToDoubleArrayContainer.doubleVector.add(0.0);
					if(max < 1) max = 1;
					upstream.add(intToDoubleArrayContainer);
					}
				}
			controllerList.addAll(upstream);
			// Initialize the custom allocation array
			allocationMatrix = new double[upstream.size()+1][max];
			for(int i=0; i<upstream.size()+1; ++i)
				{
				Arrays.fill(allocationMatrix[i], 0.0);
				}
			}
		}
		
	// Read the option for look ahead computations, lookahead days, and iteration limit.
	Object args = null;
	RssComputeOptions computeOptions = getSystem().getComputeOptions();
	// The options are copied into the fields described at their declarations.
	considerRoc = computeOptions.getConsiderROC();
	applied = computeOptions.getUseLookAhead();
	changed = computeOptions.getIterateNonConstantROC();
	lastFlow = computeOptions.getMinLookAheadDays();
	lastVolume = computeOptions.getMaxLookAheadDays();
	lastStepIndex = computeOptions.getMaxIterNonConstROC();
	storedValue = computeOptions.getFlowTol();
	storageTolerance = computeOptions.getStorTol();
	
	// Rebuilds the plant cache for the whole subtree.
	getPowerPlantList(true);

	// Success.
	return true;
	}

/**
 * Initialize the controller ahead of post processing.
 */
@Override
public boolean initForPostProcessing()
	{
	// A lighter version of initializeCompute. It loads no series, allocates no scratch values,
	// builds no allocation maps, and clears both override tables.
	if(getReservoirOp() == null) return false;
	
	// Get storage function.
	storage = reservoirOp.getReservoirElement().getStorageFunction();
	
	// Initialize cached values.
	cachedGuideValue = Double.NEGATIVE_INFINITY;
	cachedIndex = -1;
	
	int size  = _controllableVec.size();
	
	// Clear the overrides.
	childTable = null;
	cacheTable = null;
	
	// Get all rules assigned to this controller
	pendingRules = new Vector();
	opSet.getControllerRules(getIndex(), pendingRules);
	
	// Iterate on rules
	for(int i=0; i<pendingRules.size(); ++i)
		{
		OpRule opRule = (OpRule)pendingRules.elementAt(i);
		if(opRule.initForPostProcessing() == false) return false;
		}
	
	// Initialize adjustable parameters
	parameter = new AdjustableParameter();
	for(int i=0; i < _controllableVec.size(); ++i)
		{
		OpControllable controller = (OpControllable)_controllableVec.elementAt(i);
		boolean success = controller.initForPostProcessing();
		if(success == false) return false;
		AdjustableParameter childAdjustableParameter = controller.getAdjustableParameter();
		parameter.sumConstraints(childAdjustableParameter);
		}
		
	// Read the option for look ahead computations, lookahead days, and iteration limit.
	Object args = null;
	RssComputeOptions computeOptions = getSystem().getComputeOptions();
	considerRoc = computeOptions.getConsiderROC();
	applied = computeOptions.getUseLookAhead();
	changed = computeOptions.getIterateNonConstantROC();
	lastFlow = computeOptions.getMinLookAheadDays();
	lastVolume = computeOptions.getMaxLookAheadDays();
	lastStepIndex = computeOptions.getMaxIterNonConstROC();
	storedValue = computeOptions.getFlowTol();
	storageTolerance = computeOptions.getStorTol();
	
	return true;
	}

/**
 * Returns the adjustable parameter object.
 */
@Override
public AdjustableParameter getAdjustableParameter()
	{
	return parameter;
	}

/**
 * This operation adds the active operations index to this controller and all sub-controllers.
 */
 
public void setActiveOperations(OpSet opSet)
	{
	// Sets the op set on this controller and on every sub-controller; element leaves are not given
	// one.
	this.opSet = opSet;
	int size = _controllableVec.size();
	for(int i=0; i < size; ++i)
		{
		OpControllable opControllable = (OpControllable)_controllableVec.get(i);
		if(opControllable instanceof OpController)
			{
			OpController opController = (OpController)opControllable;
			opController.setActiveOperations(opSet);
			}
		}
	}

/**
 * Add a sub-controller to this controller.
 */
 
public void addControllable(Element reservoirElement)
	{
	// Disallow null elements.
	if(reservoirElement == null) return;

	// Check whether this element has been added to this controller.
	int elementIndex = reservoirElement.getIndex();
	int size = _controllableVec.size();
	// An element already covered by one of the element leaves is not added again, and a null
	// element is ignored.
	for(int i=0; i < size; ++i)
		{
		OpControllable opControllable = (OpControllable)_controllableVec.get(i);
		if(opControllable instanceof OpControllableElement == false) continue;
		OpControllableElement opControllableElement = (OpControllableElement)opControllable;
		if(opControllableElement.getElementIndex() != elementIndex) continue;
		return;
		}
		
	// If this element has not been added, add it to the controller's internal controllables vector.
	OpControllableElement opControllableElement = new OpControllableElement(this, reservoirElement);
	int index = allocateControllableIndex();
	opControllableElement.setIndex(index);
	_controllableVec.addElement(opControllableElement);
	}

/**
 * Allocate a new sub-controller index.
 */
 
private int allocateControllableIndex()
	{
	// Returns the current value and moves the counter on, so the first index is 0.
	_nextOpControllableIndex = _nextOpControllableIndex + 1;
	return _nextOpControllableIndex - 1;
	}

/**
 * Allocate a new rule index.
 */
 
private int allocateRuleIndex()
	{
	// Returns the current value and moves the counter on, so the first rule index is 0.
	_nextRuleIndex = _nextRuleIndex + 1;
	return _nextRuleIndex - 1;
	}

/** Creates the rules that newRule adds. */
static OpRuleFactory ruleFactory = new OpRuleFactory();

/**
 * Add a rule to this controller.
 */

public OpRule newRule(String ruleName, String valueName, int lowerCutoffInteger)
	{
	// Create a rule
	OpRule opRule = ruleFactory.newRule(ruleName, valueName, lowerCutoffInteger);
	// A rule type the factory does not know gives null and uses up no index.
	if(opRule == null) return null;
	
	// Cache this controller to allow easy rule evaluation
	opRule.setController(this);
	
	// Assign identifier
	int index = allocateRuleIndex();
	opRule.setIndex(index);
	// Indexes only grow, so a deleted rule's index is never reused.
	_ruleTable.put(new intContainer(index), opRule);
	return opRule;
	}

/**
 * Retrieve the specified rule for this controller.
 */

public OpRule getRule(int index)
	{
	// indexContainer is transient and may be null after deserialisation; it then serves again as
	// the shared lookup key.
	if(indexContainer == null) indexContainer = new intContainer();
	indexContainer.value = index;
	OpRule opRule = (OpRule)_ruleTable.get(indexContainer);
	// The fetched rule is reattached to this controller on every call.
	if(opRule != null) opRule.setController(this);
	return opRule;
	}

/**
 * Return all rules assigned to this controller.
 */

public Vector getRules(Vector ruleVector)
	{
	if(ruleVector == null) ruleVector = new Vector();
	Enumeration opRuleEnumeration = _ruleTable.elements();
	while(opRuleEnumeration.hasMoreElements())
		{
		ruleVector.add(opRuleEnumeration.nextElement());
		}
	return ruleVector;
	}
	
	public String[] getRuleNames()
	{
		String[] names = new String[_ruleTable.size()];
		int i = 0;

		// Names follow Hashtable enumeration order, not rule index order.
		Enumeration elements = _ruleTable.elements();
		while(elements.hasMoreElements())
		{
			OpRule opRule = (OpRule)elements.nextElement();
			names[i] = opRule.getName();
			++i;
		}
		
		return names;
	}

	public OpRule getRule(String name)
	{
		Enumeration elements = _ruleTable.elements();
		while(elements.hasMoreElements())
		{
			OpRule opRule = (OpRule)elements.nextElement();
			// When names repeat, the first match in enumeration order wins.
			if (opRule.getName().equals(name))
			{
				opRule.setController(this);
				return opRule;
			}
		}

		return null;
	}

	public void deleteRule(String name)
	{
		if (name == null || name.equals(""))
			return;
			
		Enumeration elements = _ruleTable.elements();
		while(elements.hasMoreElements())
		{
			OpRule opRule = (OpRule)elements.nextElement();
			// Only the first rule found with the name is removed.
			if (opRule.getName().equals(name))
			{
				_ruleTable.remove(new intContainer(opRule.getIndex()));
				return;
			}
		}
	}

	public void deleteRule(int index)
	{
		_ruleTable.remove(new intContainer(index));
		return;
	}

	@Override
	public String toString()
	{
		// Needs reservoirOp to be set.
		String stringKeyString = reservoirOp.getReservoirElement().getSystem().getNameForKeyString(getName());
		return stringKeyString;
	}
	
	public void getChildControllers(Vector v)
	{
		// Includes all descendants, not only the direct children.
		getChildControllers(v, true);
	}
	
	public void getChildControllers(Vector v, boolean includeChildrensChildren)
	{
		if (v == null)
			return;
			
		int i;
		int size = _controllableVec.size();
		for (i=0; i<size; ++i)
		{
			Object controllable = _controllableVec.get(i);
			if (controllable instanceof OpController)
			{
				// Each child is followed by its own descendants, giving depth-first order.
				v.add(controllable);
				if (includeChildrensChildren)
					((OpController)controllable).getChildControllers(v);
			}
		}
	}
	
	double zoneStorageAtStep(RunTimeStep currentStep, RunTimeStep step, int maxStep,
			StorageZone storageZone, double paramValue, Hashtable modifiedArgs, int stepOffset)
{
	double storage, elevation;

	// Without a zone, the storage is paramValue, or the minimum storage when paramValue is
	// negative infinity.
	if (storageZone == null)
	{
		if (paramValue == Double.NEGATIVE_INFINITY)
			storage = this.storage.getMinStorage();
		else
			storage = paramValue;
	}
	else
	{
		// The step object passed in is moved to currentStep plus the offset, clamped to 0 through
		// maxStep, and left there for the caller to reuse.
		step.step = currentStep.step + stepOffset;
		if (step.step < 0)
			step.step = 0;
		else if (step.step > maxStep)
			step.step = maxStep;

		elevation = storageZone.getElevation(step, modifiedArgs);
		// The zone elevation at that step is converted to storage with the reservoir storage
		// function.
		storage = this.storage.elevationToStorage(elevation);
	}

	return storage;
}

	/**
	 * hasRateLimit.
	 * 
	 * @param adjParam AdjustableParameter
	 * @param opruleList List
	 * @param type_1 1 for the increasing rate, otherwise the decreasing rate
	 * @return true if this operation has a constant or function-based rate limit for the given direction
	 */
	boolean hasRateLimit(AdjustableParameter adjParam, List opruleList, int type_1)
	{
		double rate;

		// A valid constant rate on the parameter is enough; otherwise any rate rule whose
		// getType_2 matches the direction counts.
		if (type_1 == 1)
		{
			rate = adjParam.getMaxRateOfIncrease();
			if (RMAConst.isValidValue(rate))
				return true;
		}
		else
		{
			rate = adjParam.getMaxRateOfDecrease();
			if (RMAConst.isValidValue(rate))
				return true;
		}

		if (rate == Double.NEGATIVE_INFINITY)
			rate = Double.MAX_VALUE;

		if (opruleList != null)
			for (int i=0, size=opruleList.size(); i<size; ++i)
			{
				OpRule oprule = (OpRule)opruleList.get(i);
				if (!(oprule instanceof RateChangeLimitOpRule))
					continue;
	
				if (((RateChangeLimitOpRule)oprule).getType_2() == type_1)
					return true;
			}

		return false;
	}

	/**
	 * hasActiveRateLimit.
	 * 
	 * @param adjParam AdjustableParameter
	 * @param opruleList List
	 * @param type_1 1 for the increasing rate, otherwise the decreasing rate
	 * @return true if this operation has an active rate limit of the given type
	 */
	boolean hasActiveRateLimit(AdjustableParameter adjParam, List opruleList, int type_1)
	{
		// Only rate rules of the matching direction with a function type other than 0 count; the
		// parameter's constant rate is ignored.
		if (opruleList != null)
			for (int i=0, size=opruleList.size(); i<size; ++i)
			{
				OpRule oprule = (OpRule)opruleList.get(i);
				if (!(oprule instanceof RateChangeLimitOpRule))
					continue;
	
				if (((RateChangeLimitOpRule)oprule).getType_2() == type_1 &&
					((RateChangeLimitOpRule)oprule).getFunctionType() != 0)
					return true;
			}

		return false;
	}

	/**
	 * getMaxRateOfChange.
	 * 
	 * @param adjParam AdjustableParameter
	 * @param opruleList List
	 * @param type_1 1 for the increasing rate, otherwise the decreasing rate
	 * @return the maximum allowable rate, including rate functions, in units per second
	 */
	double getMaxRateOfChange(AdjustableParameter adjParam, List opruleList, int type_1, double level_1, double flow_1, double elevation_1)
	{
		double rateOfChange;

		if (type_1 == 1)
			rateOfChange = adjParam.getMaxRateOfIncrease();
		else
			rateOfChange = adjParam.getMaxRateOfDecrease();

		// Without a constant rate there is no constant bound, so the rules alone decide.
		if (rateOfChange == Double.NEGATIVE_INFINITY)
			rateOfChange = Double.MAX_VALUE;

		if (opruleList != null)
			for (int i=0, size=opruleList.size(); i<size; ++i)
			{
				OpRule oprule = (OpRule)opruleList.get(i);
				if (!(oprule instanceof RateChangeLimitOpRule))
					continue;
	
				if (((RateChangeLimitOpRule)oprule).getType_2() != type_1)
					continue;
					
				// Each matching rule's rate is evaluated at the given level, flow and elevation,
				// and the smallest wins. Example: a constant of 720 and a rule rate of 360 give
				// 360 / 3600.0 = 0.1.
				double tempRate = ((RateChangeLimitOpRule)oprule).getRateOfChangeLimit(level_1, flow_1, elevation_1);
				if (tempRate == Double.NEGATIVE_INFINITY)
					continue;
					
				if (tempRate < rateOfChange)
					rateOfChange = tempRate;  // take the smaller of the constant or function-based rate limits
			}

		return rateOfChange / 3600.0;
	}

	/**
	 * computeRateLimitedValue
	 * 
	 * @param adjParam AdjustableParameter
	 * @param step RunTimeStep
	 * @param opruleList List
	 * @return the parameter value limited by its rates of change and bounds, NEGATIVE_INFINITY if there is no storage
 	*/
	double computeRateLimitedValue(StorageZone storageZone, AdjustableParameter adjParam, RunTimeStep step, List opruleList, Hashtable modifiedArgs, double paramValue)
	{
		// Only the root evaluates; sub-controllers pass the call up unchanged.
		if (_parentOpController != null)
			return _parentOpController.computeRateLimitedValue(storageZone, adjParam, step, opruleList, modifiedArgs, paramValue);

		// Without a reservoir storage function there is nothing to compute.
		if (storage == null)
			return Double.NEGATIVE_INFINITY;

		// Estimates the release that brings storage to the zone's storage at the end of the first
		// decision interval, then clamps it by the rates and by the parameter bounds. When rate
		// optimisation is on and a decrease rate applies, a look-ahead projects later intervals at
		// the fastest allowed decrease and lowers the release if storage would otherwise fall to
		// the zone.
		boolean optimizeToLinear = this.considerRoc;
		boolean isPerAvgStep = step.isPerAvgTimeStep();

		double dTargetValue = Double.NEGATIVE_INFINITY;

		double dTimeStepSeconds = step.getTimeStepSeconds();
		
		// number of calculation steps spanned by the given numbers of days
		int loopCount = (int)(lastFlow * 86400.0 / dTimeStepSeconds);
		
		// The look-ahead day counts become step counts: 2 days with 3600-second steps give 2 *
		// 86400 / 3600 = 48.
		int targetLoopCount = (int)(lastVolume * 86400.0 / dTimeStepSeconds);

		RunTimeStep runTimeStep = new RunTimeStep(step);

		int totalNumSteps = step.getTotalNumSteps();

		int daysBeforePathAdjustment = step.getPrevStep();
		// Intervals are counted from getPrevStep() + 1.
		runTimeStep.step = daysBeforePathAdjustment + 1;

		// number of decision steps in the first interval
		int numStepsFirst = opSet.getNumDecisionSteps(runTimeStep);
		int numStepsForPeriodLeft = numStepsFirst;	
		
		// minelev and maxelev hold the parameter's minimum and maximum values.
		double minelev = adjParam.getMinValue();
		double maxelev = adjParam.getMaxValue();
		
		boolean hasIncreaseRateLimit = hasRateLimit(adjParam, opruleList, 1);
		boolean hasDecreaseRateLimit = hasRateLimit(adjParam, opruleList, 0);
		boolean hasActiveDecreaseRateLimit = false;
		if (hasDecreaseRateLimit)
			hasActiveDecreaseRateLimit = hasActiveRateLimit(adjParam, opruleList, 0);
		
		// Get previous values from result set
 		double prevStorage = storage.getPreviousStorage(step);
 		double prevElevation = storage.getPreviousElevation(step);		
 		// The children's previous values summed, used as the previous release.
 		double previousPoolControlledValue = getPreviousParameterValue(step);
		double prevFlow = storage.getPreviousNetInflow(step);
		
		// Maximum rates of change, accounting for the reservoir level (for rate of change equations)
		double maxIncreaseRate = getMaxRateOfChange(adjParam, opruleList, 1, previousPoolControlledValue, prevFlow, prevElevation);
		// Rates are evaluated at the previous release, net inflow and elevation.
		double maxDecreaseRate = getMaxRateOfChange(adjParam, opruleList, 0, previousPoolControlledValue, prevFlow, prevElevation);
		
		// Rate optimisation is dropped when both rates are below the flow tolerance or when no
		// rate limit exists.
		if ((Math.abs(maxIncreaseRate) < storedValue && Math.abs(maxDecreaseRate) < storedValue) ||
			(!hasDecreaseRateLimit && !hasIncreaseRateLimit))
			optimizeToLinear = false;

		double maxIncreaseRateStep = maxIncreaseRate * dTimeStepSeconds;
		double maxDecreaseRateStep = maxDecreaseRate * dTimeStepSeconds;

		// Net inflow volume over the first decision interval
		double flow = prevFlow;
		double flowSecond = prevFlow;
		double storageNextCalcStep = 0.0;
		double prevFlowCalcStep = prevFlow;
		double flowCalcStepSum = 0.0;

		// Net inflow volume over the first interval. Per-average steps add flow times seconds, and
		// other steps add the trapezoid of successive flows. Step indexes past the end of the run
		// reuse the last step.
		for (int periodIndex=1; periodIndex<=numStepsFirst; ++periodIndex)
		{
			runTimeStep.step = daysBeforePathAdjustment + periodIndex;
			if (runTimeStep.step > totalNumSteps)
				runTimeStep.step = totalNumSteps;
				
			// get next flow value from result set
			flow = storage.getNetInflow(runTimeStep);
			flowCalcStepSum += flow;

			if (isPerAvgStep)
			{
				storageNextCalcStep += (flow * dTimeStepSeconds / Storage.DSDT_TO_Q);
			}
			else
			{
				storageNextCalcStep += 0.5 * (flow + prevFlowCalcStep) * dTimeStepSeconds / Storage.DSDT_TO_Q;
			}
			prevFlowCalcStep = flow;
		}

		// Zone storage at the end of the first interval.
		double startVolume = zoneStorageAtStep(step, runTimeStep, totalNumSteps, storageZone, paramValue, modifiedArgs, numStepsForPeriodLeft-1);

		int daysBeforePathAdjustmentSecond = daysBeforePathAdjustment + numStepsFirst;
		// The second interval starts right after the first.
		runTimeStep.step = daysBeforePathAdjustmentSecond + 1;

		int numStepsForPeriod = opSet.getNumDecisionSteps(runTimeStep);

		// For the second decision interval, do the same thing, and also keep the
		// transfer volume after its first step
		double EstTransferCalcStep = 0.0;
		double flowSecondCalcStep = 0.0;
		double EstTransferCalcStepAtEndOfTF = 0.0;
		double prevFlowSecondCalcStep = flow;

		for (int periodIndex=1; periodIndex<=numStepsForPeriod; ++periodIndex)
		{
			runTimeStep.step = daysBeforePathAdjustmentSecond + periodIndex;
			if (runTimeStep.step > totalNumSteps)
				runTimeStep.step = totalNumSteps;
			
			// get next flow value from result set
			flowSecond = storage.getNetInflow(runTimeStep);
			flowSecondCalcStep += flowSecond;

			if (isPerAvgStep)
			{
				EstTransferCalcStep += (flowSecond * dTimeStepSeconds / Storage.DSDT_TO_Q);
			}
			else
			{
				EstTransferCalcStep += 0.5 * (flowSecond + prevFlowSecondCalcStep) * dTimeStepSeconds / Storage.DSDT_TO_Q;
			}
			prevFlowSecondCalcStep = flowSecond;
			
			// Keeps the volume after the first step of the second interval for the instantaneous
			// target formula.
			if (periodIndex == 1)
				EstTransferCalcStepAtEndOfTF = EstTransferCalcStep;
		}

		// Calculate average flow for this period
		flowSecondCalcStep /= numStepsForPeriod;

		// get volume for end of 2nd decision interval and for start of its first step
		double midVolume = zoneStorageAtStep(step, runTimeStep, totalNumSteps, storageZone, paramValue, modifiedArgs, numStepsForPeriodLeft-1+numStepsForPeriod);
		// Zone storage at the start of the second interval.
		double baseVolume = zoneStorageAtStep(step, runTimeStep, totalNumSteps, storageZone, paramValue, modifiedArgs, numStepsForPeriodLeft);

		if (isPerAvgStep)
		{
			// Per-average steps: the storage surplus over the zone at the end of the interval, as
			// a flow across it. Example: previous storage 1000, inflow volume 200 and zone storage
			// 1100 leave 100, released as 100 * DSDT_TO_Q / (seconds * numStepsFirst).
			double volumeDiffCalcStep = (prevStorage + storageNextCalcStep - startVolume);
			dTargetValue =  volumeDiffCalcStep * Storage.DSDT_TO_Q / (dTimeStepSeconds * numStepsFirst);
		}
		else
		{
			// Other steps: the surplus is taken at the zone's start of the second interval,
			// including its first step's inflow. Half of the previous release plus half of that
			// interval's average net inflow is subtracted, and the result is divided by the number
			// of steps.
			double correctedVolumeCalcStep = (prevStorage + storageNextCalcStep + EstTransferCalcStepAtEndOfTF - baseVolume);
			correctedVolumeCalcStep *= Storage.DSDT_TO_Q;
			correctedVolumeCalcStep /= dTimeStepSeconds;

			dTargetValue = (correctedVolumeCalcStep - .5*(previousPoolControlledValue + flowSecondCalcStep));
			dTargetValue /= numStepsFirst;
		}

		boolean decreaseLimited = false;
		boolean minLimited = false;
	
		// With optimisation, the estimate may move from the previous release by at most one step's
		// rate: a previous release of 100 with an increase rate of 0.01 per second and 3600-second
		// steps allows at most 136.
		if (optimizeToLinear)
		{
			if (dTargetValue > previousPoolControlledValue + maxIncreaseRateStep)
				dTargetValue = previousPoolControlledValue + maxIncreaseRateStep;
			
			else if (dTargetValue < previousPoolControlledValue - maxDecreaseRateStep)
			{
				dTargetValue = previousPoolControlledValue - maxDecreaseRateStep;
				decreaseLimited = true;
			}
		}
		
		// The parameter bounds apply after the rate clamp and win over it.
		if (dTargetValue > maxelev)
			dTargetValue = maxelev;
		else if (dTargetValue < minelev)
		{
			dTargetValue = minelev;
			minLimited = true;
		}

		// First estimate of the value, limited by the rates and bounds
		double VOH = dTargetValue;

		// The plain estimate is returned when rate optimisation is off, when no decrease limit
		// exists, or when the estimate already sits at the decrease clamp or the minimum.
		if (!optimizeToLinear)
			return VOH;

		if (!hasDecreaseRateLimit || decreaseLimited || minLimited)
			return VOH;

		// Look ahead over the following decision intervals to see whether the decrease
		// rate limit requires a lower value now
		boolean checkBound = true;
				
		// Each pass projects from the current estimate. Another pass runs only while the iterate
		// option is on, a function-based decrease limit is active and the estimate still moved by
		// at least the flow tolerance, up to lastStepIndex passes.
		for (int loopCt=0; checkBound && loopCt<lastStepIndex; ++loopCt)
		{
			double dRateAdjparam = VOH;
			double lastFlowInPeriod = flow;
			double prevVolume = startVolume;

			int numStepsToEnd = numStepsFirst;

			// storage at the end of the first decision interval with the current value
			double curStorage;
			if (isPerAvgStep)
			{
				// Storage at the end of the first interval with the current estimate released.
				curStorage = prevStorage + storageNextCalcStep - dRateAdjparam * (dTimeStepSeconds * numStepsFirst) / Storage.DSDT_TO_Q;					
			}
			else
			{
				curStorage = prevStorage + storageNextCalcStep - (dRateAdjparam*(numStepsFirst-.5) + previousPoolControlledValue*.5) * dTimeStepSeconds / Storage.DSDT_TO_Q;
			}

			int daysBeforePathAdjustmentNext = step.getPrevStep() + numStepsFirst;
			runTimeStep.step = daysBeforePathAdjustmentNext + 1;

			int nextPeriodNumSteps = opSet.getNumDecisionSteps(runTimeStep);

			double nextTransfer = EstTransferCalcStep;
			double nextFlow = flowSecond;
			double curVolume = midVolume;

			// rate implied by the zone storage change over the next interval
			double dTempRate = (curVolume - prevVolume) / (dTimeStepSeconds * nextPeriodNumSteps) * Storage.DSDT_TO_Q;

			// Starts at the estimate and can only be lowered below it.
			double dTargetDecision = VOH;
			boolean found = false;

			// Steps through up to targetLoopCount later intervals.
			for (int loop=0; loop<targetLoopCount; ++loop)
			{
				int periodSteps = nextPeriodNumSteps;
				numStepsToEnd += periodSteps;
				daysBeforePathAdjustmentNext += periodSteps;
				runTimeStep.step = daysBeforePathAdjustmentNext + 1;
				nextPeriodNumSteps = opSet.getNumDecisionSteps(runTimeStep);

				double lastPeriodFlow = lastFlowInPeriod;
				lastFlowInPeriod = nextFlow;
				double periodStartStorage = curStorage;
				double periodStartElevation = storage.storageToElevation(periodStartStorage);
				double lastRate = dRateAdjparam;
				prevVolume = curVolume;
				double prevTempRate = dTempRate;
				double periodTransfer = nextTransfer;

				// The decrease rate is evaluated at the previous interval's release and inflow and
				// at its starting elevation.
				double decreaseRate = getMaxRateOfChange(adjParam, opruleList, 0, lastRate, lastPeriodFlow, periodStartElevation);
				double decreaseRateStep = decreaseRate * dTimeStepSeconds;

				// net inflow volume over the next interval
				nextTransfer = 0.0;
				double prevNextFlow = lastFlowInPeriod;
				for (int index=1; index<=nextPeriodNumSteps; ++index)
				{
					runTimeStep.step = daysBeforePathAdjustmentNext + index;
					if (runTimeStep.step > totalNumSteps)
						runTimeStep.step = totalNumSteps;
						
					// get next flow value from result set
					nextFlow = storage.getNetInflow(runTimeStep);

					if (isPerAvgStep)
						nextTransfer += nextFlow * dTimeStepSeconds / Storage.DSDT_TO_Q;
					else
						nextTransfer += 0.5 * (nextFlow + prevNextFlow) * dTimeStepSeconds / Storage.DSDT_TO_Q;
					prevNextFlow = nextFlow;
				}

				curVolume = zoneStorageAtStep(step, runTimeStep, totalNumSteps, storageZone, paramValue, modifiedArgs, numStepsToEnd-1+nextPeriodNumSteps);

				// decrease as fast as allowed
				dRateAdjparam = lastRate - decreaseRateStep;
				// The release falls by one step's decrease per interval, not below the minimum.
				if (dRateAdjparam < minelev)
					dRateAdjparam = minelev;

				// Past the minimum look-ahead, the projection stops once the release is below the
				// inflow less the zone's rate of change.
				if (dRateAdjparam < lastFlowInPeriod - prevTempRate && loop >= loopCount)
					break;

				if (isPerAvgStep)
					curStorage = periodStartStorage + periodTransfer - dRateAdjparam * (dTimeStepSeconds * periodSteps) / Storage.DSDT_TO_Q;
				else
					curStorage = periodStartStorage + periodTransfer - (dRateAdjparam*(periodSteps-0.5) + lastRate*0.5) * dTimeStepSeconds / Storage.DSDT_TO_Q;

				dTempRate = (curVolume - prevVolume) / (dTimeStepSeconds * nextPeriodNumSteps) * Storage.DSDT_TO_Q;

				// When storage reaches the zone plus the tolerance, rateCorrection spreads the gap
				// over every step so far. If the falling release still cannot keep pace, the first
				// such correction lowers the target, and past the minimum look-ahead a found
				// correction ends the projection.
				if (curStorage <= prevVolume + storageTolerance)
				{
					// correction that spreads the storage shortfall over all steps so far
					double rateCorrection = (curStorage - prevVolume) / (dTimeStepSeconds * numStepsToEnd) * Storage.DSDT_TO_Q;
					if (dRateAdjparam + rateCorrection - decreaseRateStep <= nextFlow - dTempRate)
					{
						if (dTargetDecision > VOH + rateCorrection && !found)
						{
							dTargetDecision = VOH + rateCorrection;
							found = true;
						}

						if (found && loop >= loopCount)
							break;
					}
					else
						found = false;
				}
				else
					found = false;
			}

			// Without the iterate option or an active function-based decrease limit, only one pass
			// runs.
			if (hasActiveDecreaseRateLimit && changed)
			{
				if (Math.abs(VOH - dTargetDecision) < storedValue)
					checkBound = false;
			}
			else
				checkBound = false;

			// The corrected estimate is kept within the parameter bounds.
			VOH = dTargetDecision;
		
			if (VOH > maxelev)
				VOH = maxelev;
			else if (VOH < minelev)
				VOH = minelev;
		}
				
		return VOH;
	}		


    public TSRecordProxy getTSRecordProxy(int varID) {
        // A linear search that returns the first proxy with the variable id, or null when there is
        // none.
        for (int i = 0; i < tsRecordProxies.size(); i++) {
            TSRecordProxy proxy = (TSRecordProxy) tsRecordProxies.elementAt(i);
            if (proxy != null && proxy.getVariableId() == varID) 
                return proxy;
        }
        
        return null;        
    }
    

    public Vector getComputedTSRecordProxies(Vector vec) {
        // Adds nothing; returns the given vector, or a new empty one.
        if (vec == null)
            vec = new Vector();
        
        return vec;        
    }


    public double setParameterValue(double currentValue, RunTimeStep step) {
        // Prints a warning and returns the value unchanged; releases reach controllers through
        // distributeRelease.
        System.out.println("Warning, calling OpController.setParameterValue");
        return currentValue;
    }
    

    public boolean useRecursiveModifiedTest() {
        return true;
    }

    
    public double getCapacityOutageOrOveride(double capacity, RunTimeWindow step) {
        try {
            // Scales the capacity by the factor for the window's time step when one exists, so
            // 1000 with a factor of 0.5 gives 500; otherwise the capacity is returned as is.
            if ((capacityOutageFactors != null) && (capacityOutageFactors.length > step.getTimeStep()))
                return capacity * capacityOutageFactors[step.getTimeStep()];                 
        } catch (IllegalStateException e) {
            throw e;
        }

        return capacity;
    }

    public Object getFieldObject(Field field) {
        // Reads the field reflectively and falls back to the superclass when access is refused.
        try {
            return field.get(this);
        } catch (IllegalAccessException e) {
            return super.getFieldObject(field);
        }
    }

    public boolean setFieldObject(Field field, Object object) {
        // Returns true when the reflective write succeeds; an access or argument error hands the
        // write to the superclass.
        try {
            field.set(this, object);
            return true;
        } catch(IllegalAccessException e) {
            return super.setFieldObject(field, object);
        } catch (IllegalArgumentException e) {
            return super.setFieldObject(field, object);
        }
    }    
    

    public boolean applyPowerRuleLimits(RunTimeStep step, OpRule rule, int prevRuleID1) {
        // A rule owned further down goes to the one child subtree that controls it, and this
        // controller's bounds are then re-derived from the children; the result reports only that
        // re-derivation.
        if (rule.getController() != this) {
            //Restrict controller to local controller
            int len = _controllableVec.size();
            
            for (int i = 0; i < len; i++) {
                OpControllable clm = (OpControllable) _controllableVec.elementAt(i);
                if (clm instanceof OpController) {
                    OpController oc = (OpController) clm;
                    if (oc.controlsRule(rule)) {
                        oc.applyPowerRuleLimits(step, rule, prevRuleID1);
                        break;
                    }
                }
            }
            
            boolean val = constrainFromChildren();

            lookAheadContainer.array[step.step] = lowerLimitValue.value; 
            flowHistory.array[step.step] = flowResult.value;
            
            return val;

        } else {            
            // The owner turns the rule's power value into a release bound, using the packed rule
            // id described in applyRuleLimits2. It returns true once a valid value has been
            // applied, whether or not the bounds moved.
            OpValue value = rule.getPowerOpValue(step);
            if (value != null && RMAConst.isValidValue(value.value)) {
                computeReleaseValue(step, value, (_index << 16) | rule.getIndex(), rule);
                return true;
            }

        }

        return false;
    }
    
    
    /**
     * Recursive method used when branching occurs.
     */
    private OpValue computeReleaseValue(RunTimeStep step, OpValue value, int prevRuleID, OpRule rule) {
        // Applies a power goal down the tree. A leaf with a plant converts the power to the
        // release needed at the current elevations and narrows its bounds with it, going through
        // the rule's water account if there is one. A leaf without a plant changes nothing. A
        // single sub-controller takes the whole goal, and several children share it sequentially
        // or by balance.
        if (_controllableVec.size() == 1) {
            if (_controllableVec.elementAt(0) instanceof OpControllableElement) {
                if (getElementPowerPlant() != null) {
                
                    double tmp1 = getRequiredRelease(step, value.value);
                    OpValue releaseValue = new OpValue(value);
                    releaseValue.value = tmp1;
                    WaterAccount wa = getWaterAccount(rule);
                    // Account handling matches applyRuleLimits2: the release is limited before
                    // applyConstraint and the account is charged afterwards.
                    boolean oneLoop = wa == null ? false:true;
                    double minPrimaryFlow = flowResult.value;
                    if (oneLoop) {
                        minPrimaryFlow = calcResidualMinFlow(null, minPrimaryFlow, 0);
                        limitValueToWaterAccount(step, wa, releaseValue, rule, minPrimaryFlow);                    
                    }
                    
                    applyConstraint(releaseValue, prevRuleID);
                    
                    lookAheadContainer.array[step.step] = lowerLimitValue.value; 
                    flowHistory.array[step.step] = flowResult.value;
                    
                    if  (oneLoop)
                        updateWaterAccount(step, wa, rule, minPrimaryFlow, flowResult.value);
                }
                
                // The given power value is returned, not the release.
                return value;
            }

            // a single child controller computes the whole release
            value.init(((OpController) _controllableVec.elementAt(0)).computeReleaseValue(step, value, prevRuleID, rule));
            constrainFromChildren();

            lookAheadContainer.array[step.step] = lowerLimitValue.value; 
            flowHistory.array[step.step] = flowResult.value;

            return value;
        }    
        
        ReleaseAllocationSet rsaSet = opSet.getReleaseAllocationObject().getActiveReleaseAllocationSet(step);
        ReleaseAllocation ra = rsaSet.getReleaseAllocation(getIndex());
        // Only user-defined allocations of type 0 are sequential; all other types, and op sets
        // without a user-defined allocation, use the balanced split.
        if (opSet.hasUserDefinedReleaseAllocation() && ra != null) {            
            if (ra.getAllocationType() == 0) 
                value.init(distributeSequentially(step, rsaSet, value, prevRuleID, rule));
            else if (ra.getAllocationType() == 2) 
                value.init(distributeBalanced(step, rsaSet, value, prevRuleID, rule));    
            else 
                value.init(distributeBalanced(step, rsaSet, value, prevRuleID, rule));
        } else
            value.init(distributeBalanced(step, rsaSet, value, prevRuleID, rule));    
       
        //constrain the aggregate from its children
        constrainFromChildren();
                
        lookAheadContainer.array[step.step] = lowerLimitValue.value;
        flowHistory.array[step.step] = flowResult.value;
        
        return value; 
    }
        
    
    /**
     * Hands the release above the children's minimum power to the controllers
     * of the set's ordered list in turn; the remaining child controllers get their minimum.
     */
    OpValue distributeSequentially(RunTimeStep step, ReleaseAllocationSet rsaSet, OpValue value, int prevRuleID, OpRule rule) {
        // Like allocateSequential, but in power. Every child controller gets its minimum power,
        // and the goal above the summed minimums goes to the set's ordered controllers one at a
        // time, each offered its own minimum plus what is left. Example: a goal of 90 with
        // minimums 20 and 10 leaves 60, so the first ordered controller is offered 80. Children
        // not in the list get only their minimum.
        double sumPower = 0;
        double excess = 0;
        int len = _controllableVec.size();
        
        for (int i = 0; i < len; i++) {
            OpControllable clm = (OpControllable) _controllableVec.elementAt(i);
            if (clm instanceof OpController) {               
                OpController oc = (OpController) clm;
                excess += oc.getMinTotalPower(step);
            }            
        }
 
        excess = value.value - excess;
        if (excess < 0) 
            excess = 0;
        
        
        // One scratch value reused for every child offer.
        OpValue clmValue = new OpValue();
                
        List controllerList = controllersBySet2 == null ? null : (List) controllersBySet2.get(rsaSet);
        len = controllerList == null ? 0:controllerList.size();
         
         OpController oc;
        //Go through the explicitly ordered by user controllerList
        for (int i = 0; i < len; i++) {
            oc = (OpController) controllerList.get(i);
            if (oc == null)
                continue;
            
            double minReqPwr = oc.getMinTotalPower(step);      
            
            clmValue.init(value);
            clmValue.value = excess + minReqPwr;
                        
            oc.computeReleaseValue(step, clmValue, prevRuleID, rule);
            
            sumPower += clmValue.value;
            // reduce excess by how much more power the controllable needs than its min.
            excess -= clmValue.value - minReqPwr;
            
            if (excess < 0) 
                excess = 0;
        }

        List otherList = controllersBySet2 == null ? null : controllersBySet2.get(rsaSet);
        len = _controllableVec.size();
        //Go through the rest of the plants
        for (int i = 0; i < len; i++) {
            OpControllable clm = (OpControllable) _controllableVec.elementAt(i);
            if (clm instanceof OpController) {
                oc = (OpController) clm;  
                if (otherList == null || !otherList.contains(oc)) {
                    clmValue.init(value);
                    clmValue.value = oc.getMinTotalPower(step);
                    oc.computeReleaseValue(step, clmValue, prevRuleID,  rule);
                
                    sumPower += clmValue.value;
                }
            }            
        }

        value.value = sumPower;
        return value;
    }
    
    /**
     * Distributes the total release over the child controllers that have power plants,
     * weighted by the set's per-controller values.
     * @param rsaSet 
     */
    OpValue distributeBalanced(RunTimeStep step, ReleaseAllocationSet rsaSet, OpValue totalRelease, int prevRuleID, OpRule rule) {
        // Only child controllers with plants take part. Each is bounded by its power at its
        // minimum and maximum release and weighted from the set's map, falling back to 1 as
        // allocateBalanced does.
        int len = _controllableVec.size();
        Arrays.fill(weights, 1);
        Arrays.fill(activeFlags, true);
                        
        for (int i = 0; i < len; i++) {
            OpControllable clm = (OpControllable) _controllableVec.get(i);
            if (!(clm instanceof OpController)) {  
                activeFlags[i] = false;
                minReleases[i] = 0;
                currentValues[i] = 0;  
                continue;
            }

            OpController oc = (OpController) clm;
            if (!oc.hasPowerPlants()) {
                activeFlags[i] = false;
                minReleases[i] = 0;
                currentValues[i] = 0;   
                continue;
            }
                
            minReleases[i] = oc.getMinTotalPower(step);
            currentValues[i] = oc.getMaxTotalPower(step);
                
            indexContainer.value = oc.getIndex();
            
            double value = 1;
            try {
                Map<intContainer, doubleContainer> map = containerBySet.get(rsaSet);
                doubleContainer dc = map == null ? null : map.get(indexContainer);
                if (dc != null) 
                    value = dc.value;                
            } catch (Exception e) {
                value = 1;
            }
            
            weights[i] = value;
        }
        
        // Every child controller is then given its entry from allocations through
        // computeReleaseValue, and the resulting values are summed.
        RmaMath.balancedDistribution(totalRelease.value, allocations,  weights, minReleases, currentValues, 1e-08, activeFlags, fixedFlags, releaseFlags);
        
        double sumPower = 0;

        OpController oc;
        OpValue allocValue = new OpValue();
        for (int i = 0; i < len; i++) {
            OpControllable clm = (OpControllable) _controllableVec.elementAt(i);
            if (!(clm instanceof OpController)) 
                continue;
            oc = (OpController) clm;
            allocValue.init(totalRelease);
            double alloc = allocations[i];
            allocValue.value = alloc;
            oc.computeReleaseValue(step, allocValue, prevRuleID, rule);
            sumPower += allocValue.value;   
        }
        
        totalRelease.value = sumPower;
        return totalRelease;
    }

	
	
	
	/**
	 * Returns the release the power plants of this controller need to make the power at the
	 * step, the power shared by the plants in proportion to their available capacity.
	 */
	public double getFlowForPower(RunTimeStep step, double power)
	{
		// Uses the cached plant list; no plants gives 0.
		List<PowerPlant> plants = getPowerPlantList(false);
		if (plants == null || plants.isEmpty())
			return 0.0;
		double[] capacity = new double[plants.size()];
		double totalCapacity = 0.0;
		for (int i = 0; i < capacity.length; i++)
		{
			PowerPlant plant = plants.get(i);
			capacity[i] = plant.calculateAvailablePowerCapacity(plant.getPoolElevation(step), plant.getTailwaterElevation(step));
			totalCapacity += capacity[i];
		}
		double flow = 0.0;
		for (int i = 0; i < capacity.length; i++)
		{
			PowerPlant plant = plants.get(i);
			// Power is shared in proportion to each plant's available capacity at the step, or
			// equally when the total is 0: 90 with capacities 100 and 200 gives shares of 30 and
			// 60. Each share becomes the release that plant needs, and the releases are summed.
			double share = totalCapacity > 0 ? power * capacity[i] / totalCapacity : power / capacity.length;
			flow += plant.getRequiredRelease(share, plant.getPoolElevation(step), plant.getTailwaterElevation(step));
		}
		return flow;
	}

}//end class OpController
