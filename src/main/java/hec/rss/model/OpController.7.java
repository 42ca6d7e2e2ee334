package hec.rss.model;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.doubleContainer;
import hec.heclib.util.intContainer;
import hec.model.IntToDoubleArrayContainer;
import hec.model.IntToDoubleContainer;
import hec.model.RunTimeWindow;
import hec.model.TSRecordProxy;
import hec.rss.server.RssComputeOptions;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import rma.util.DoubleVector;

/**
 * A controller for a reservoir operation. It holds child controllables and its own rules. The
 * transient fields are rebuilt by initializeCompute or initForPostProcessing before each run.
 */
public class OpController extends RssTSLocationObject implements OpControllable {

/**
 * Whether to consider rate-of-change constraints
 */
transient boolean considerRoc;
/**
 * Whether to use look ahead during the simulation
 */
transient boolean applied;
/**
 * Whether to iterate on non-constant ROC constraints
 */
transient boolean changed;
/**
 * Minimum look ahead days
 */
transient double lastFlow;
/**
 * Maximum look ahead days
 */
transient double lastVolume;
/**
 * Iteration limit for non-constant ROC constraints
 */
transient int lastStepIndex;
/**
 * Flow tolerance
 */
transient double storedValue;
/**
 * Storage tolerance
 */
transient double storageTolerance;
/**
 * Reservoir operation
 */
transient ReservoirOp reservoirOp;
/**
 * Upstream (child) controllers
 */
Vector _controllableVec = new Vector();
/**
 * Rule table
 */
Hashtable _ruleTable = new Hashtable();
/**
 * Parent controller object
 */
OpController _parentOpController;
/**
 * Next available rule number
 */
int _nextRuleIndex = 0;
/**
 * Next available controller number
 */
int _nextOpControllableIndex = 0;
/**
 * Temporary integer container
 */
transient intContainer indexContainer = new intContainer();
/**
 * Operations set object
 */
transient OpSet opSet;
/**
 * Storage function object
 */
transient Storage storage;
/**
 * Cached value, reset at initialization
 */
transient double cachedGuideValue = Double.NEGATIVE_INFINITY;
/**
 * Adjustable parameter object
 */
transient AdjustableParameter parameter;
/**
 * Release and elevation override values
 */
transient Hashtable childTable = null;
/**
 * Holds elevation overrides and is set only for a controller with no parent. childTable holds the
 * release overrides.
 */
transient Hashtable cacheTable = null;
/**
 * Time series arrays
 */
transient double[] decisionValues;
/**
 * guideCurveArray is loaded only by a controller with no parent.
 */
transient double[] maxReleaseArray;
transient double[] constraintIds;
transient double[] maxStorageArray;
transient double[] guideCurveArray;
/**
 * Rule objects assigned to this controller
 */
transient Vector pendingRules;
/**
 * Time series containers
 */
transient doubleArrayContainer flowHistory;
transient doubleArrayContainer lookAheadContainer;
/**
 * Cached index
 */
transient int cachedIndex = -1;
/**
 * Work OpValue objects
 */
transient OpValue currentOpValue;
transient OpValue distributedValue;
transient OpValue maxOpValue;
transient OpValue demandOpValue;
transient OpValue elevationValue;
/**
 * Allocation matrix
 */
transient double[][] allocationMatrix = (double[][])null;
/**
 * Work arrays sized by the number of controllables
 */
transient boolean[] fixedFlags;
transient boolean[] releaseFlags;
transient double[] allocations;
transient double[] weights;
transient double[] minReleases;
transient double[] currentValues;
transient boolean[] activeFlags;
/**
 * Work OpValue objects
 */
transient OpValue flowResult;
transient OpValue lowerLimitValue;
transient OpValue maxFlowOpValue;
transient OpValue adjustedValue;
/**
 * Processing arrays
 */
transient int[] savedIndexes;
transient double[] savedMinFlows;
transient double[] adjustArray;
transient double[] limitArray;
transient int[] indexArray;
transient int[] countArray;
/**
 * Work OpValue arrays
 */
transient OpValue[] rulesOpValues;
transient OpValue[] minOpValues;
transient OpValue[] maxOpValues;
transient OpValue[] powerOpValues;
transient OpValue[] flowOpValues;
/**
 * Release allocation objects
 */
transient Map<ReleaseAllocationSet, List<OpController>> controllersBySet;
transient Map<ReleaseAllocationSet, List> controllersBySet2;
transient Map<ReleaseAllocationSet, Map<intContainer, doubleContainer>> containerBySet;

/**
 * Initializes the controller for a compute: loads time series arrays and overrides,
 * initializes rules, sub-controllers and release allocations, and reads the compute options.
 */
@Override
public boolean initializeCompute(RunTimeWindow window)
	{
	// Nothing is initialized when there is no reservoir op.
	if(getReservoirOp() == null) return false;

	// Get reservoir element.
	ReservoirElement reservoirElement = reservoirOp.getReservoirElement();

	// Get storage function.
	storage = reservoirElement.getStorageFunction();
	
	// Initialize cached values.
	cachedGuideValue = Double.NEGATIVE_INFINITY;
	cachedIndex = -1;
	
	// Initialize arrays.
	int size  = _controllableVec.size();
	currentOpValue = new OpValue();
	distributedValue = new OpValue();
	maxOpValue = new OpValue();
	demandOpValue = new OpValue();
	elevationValue = new OpValue();
	// With no controllables these arrays are not allocated and stay null, or keep the arrays from
	// an earlier compute.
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
		// Each slot gets its own OpValue, so no two slots share an object.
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
		// Null entries in the proxy list are skipped.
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
	// Only these three arrays are required. A null constraintIds does not stop initialization.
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
	ReleaseOverrides releaseOverrides = reservoirElement.getSystem().getRssRun().getReleaseOverrides();
	if(releaseOverrides != null)
		{
		Element compositeElement = getReleaseElement();
		// For a reservoir release element, the key comes from its storage function record.
		// Otherwise it comes from the record of the element's downstream node.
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
	opSet.getControllerRules(getIndex(), pendingRules);
	
	// Iterate on rules
	for(int i=0; i<pendingRules.size(); ++i)
		{
		OpRule opRule = (OpRule)pendingRules.elementAt(i);
		// The first rule that fails aborts the compute. Later rules and the children are then left
		// uninitialized.
		if(opRule.initializeCompute() == false) return false;
		}
	
	// Initialize adjustable parameters
	parameter = new AdjustableParameter();
	// Children are initialized depth first, and the first failure stops the compute. parameter
	// accumulates the constraints of every child.
	for(int i=0; i < _controllableVec.size(); ++i)
		{
		OpControllable controller = (OpControllable)_controllableVec.elementAt(i);
		boolean success = controller.initializeCompute(window);
		if(success == false) return false;
		AdjustableParameter childAdjustableParameter = controller.getAdjustableParameter();
		parameter.sumConstraints(childAdjustableParameter);
		}

	// Initialize for release allocations
	containerBySet = new HashMap();
	ReleaseAllocationObject releaseAllocationObject = opSet.getReleaseAllocationObject();
	releaseAllocationObject.initializeCompute(window);
	List releaseAllocationSets = releaseAllocationObject.getAllReleaseAllocationSets();
	controllersBySet2 = new HashMap();
	controllersBySet = new HashMap();
	for(Iterator iterator = releaseAllocationSets.iterator(); iterator.hasNext();)
		{
		ReleaseAllocationSet set = (ReleaseAllocationSet)iterator.next();
		// The map is stored before the checks below, so sets with no allocation for this
		// controller still get an empty map.
		Map map = new Hashtable();
		containerBySet.put(set, map);
		List list = null;
		ReleaseAllocation releaseAllocation = set.getReleaseAllocation(getIndex());
		if(releaseAllocation != null)
			{
			list = releaseAllocation.getAllocationList();
			}
		if(releaseAllocation == null) continue;
		// Type 1: the map holds the allocation value for each controller index.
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
		// Type 0: the controllers named in the allocation come first, in allocation order,
		// followed by the remaining controllers in vector order. An index listed twice adds that
		// controller twice.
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
					// Only child OpControllers that are not uncontrolled take part in type 0 and
					// type 2 allocations. Element controllables are skipped.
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
		// Type 2: the map is keyed by controller index and holds the controllable itself. A listed
		// child contributes its own allocation vector. An unlisted child gets a single 0.0 entry,
		// so the width is at least 1. With no eligible children the matrix is 1 by 0.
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
	considerRoc = computeOptions.getConsiderROC();
	applied = computeOptions.getUseLookAhead();
	changed = computeOptions.getIterateNonConstantROC();
	// lastFlow holds the minimum look-ahead days, lastVolume the maximum, lastStepIndex the
	// iteration limit, and storedValue the flow tolerance.
	lastFlow = computeOptions.getMinLookAheadDays();
	lastVolume = computeOptions.getMaxLookAheadDays();
	lastStepIndex = computeOptions.getMaxIterNonConstROC();
	storedValue = computeOptions.getFlowTol();
	storageTolerance = computeOptions.getStorTol();
	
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
	// Nothing is initialized when there is no reservoir op.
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
	// initializeCompute and initForPostProcessing read opSet, so this must run first. Only
	// OpController children are visited, recursively.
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
	for(int i=0; i < size; ++i)
		{
		OpControllable opControllable = (OpControllable)_controllableVec.get(i);
		if(opControllable instanceof OpControllableElement == false) continue;
		OpControllableElement opControllableElement = (OpControllableElement)opControllable;
		// An element already held by this controller is ignored, and no index is used up.
		if(opControllableElement.getElementIndex() != elementIndex) continue;
		return;
		}
		
	// If this element has not been added, add it to the controller's internal controllables vector.
	OpControllableElement opControllableElement = new OpControllableElement(this, reservoirElement);
	// The index is allocated only when the element is actually added.
	int index = allocateControllableIndex();
	opControllableElement.setIndex(index);
	_controllableVec.addElement(opControllableElement);
	}

/**
 * Allocate a new sub-controller index.
 */
 
private int allocateControllableIndex()
	{
	// Returns the value before the increment: the first call gives 0, then 1, and so on. Indexes
	// are never handed out twice by this counter.
	_nextOpControllableIndex = _nextOpControllableIndex + 1;
	return _nextOpControllableIndex - 1;
	}

/**
 * Allocate a new rule index.
 */
 
private int allocateRuleIndex()
	{
	// Same scheme as the controllable counter: the first rule gets 0.
	_nextRuleIndex = _nextRuleIndex + 1;
	return _nextRuleIndex - 1;
	}

/**
 * Add a rule to this controller.
 */

public OpRule newRule(String ruleName, String valueName, int lowerCutoffInteger)
	{
	// Create a rule
	OpRule opRule = ruleFactory.newRule(ruleName, valueName, lowerCutoffInteger);
	// A rule that could not be created uses up no index.
	if(opRule == null) return null;
	
	// Cache this controller to allow easy rule evaluation
	opRule.setController(this);
	
	// Assign identifier
	int index = allocateRuleIndex();
	opRule.setIndex(index);
	_ruleTable.put(new intContainer(index), opRule);
	return opRule;
	}

/**
 * Retrieve the specified rule for this controller.
 */

public OpRule getRule(int index)
	{
	// The field is transient and its initializer does not run when the object is deserialized, so
	// it may be null here.
	if(indexContainer == null) indexContainer = new intContainer();
	indexContainer.value = index;
	// The stored keys are other intContainer instances, so this lookup depends on intContainer
	// comparing by value.
	OpRule opRule = (OpRule)_ruleTable.get(indexContainer);
	// The rule is linked back to this controller on every lookup.
	if(opRule != null) opRule.setController(this);
	return opRule;
	}

/**
 * Return all rules assigned to this controller.
 */

public Vector getRules(Vector ruleVector)
	{
	// Rules are appended without clearing the vector, in Hashtable enumeration order, not in index
	// order.
	if(ruleVector == null) ruleVector = new Vector();
	Enumeration opRuleEnumeration = _ruleTable.elements();
	while(opRuleEnumeration.hasMoreElements())
		{
		ruleVector.add(opRuleEnumeration.nextElement());
		}
	return ruleVector;
	}
}
