package hec.rss.model;

import hec.data.Parameter;
import hec.heclib.util.doubleContainer;
import hec.heclib.util.intContainer;
import hec.model.IntToDoubleArrayContainer;
import hec.model.Interpolate;
import hec.model.RunTimeStep;
import hec.model.TSRecordProxy;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import rma.lang.RmaMath;

/**
  *  A combination of OpControllable objects.
  */
public class OpController extends RssTSLocationObject implements OpControllable {
    transient boolean considerRoc;
    transient boolean applied;
    transient boolean changed;
    transient double storedValue;
    transient ReservoirOp reservoirOp;
    Vector _controllableVec = new Vector();
    Hashtable _ruleTable = new Hashtable();
    OpController _parentOpController;
    int _nextRuleIndex = 0;
    int _nextOpControllableIndex = 0;
    transient intContainer indexContainer = new hec.heclib.util.intContainer();
    transient OpSet opSet;
    transient Storage storage;
    transient Hashtable childTable = null;
    transient double[] decisionValues, maxReleaseArray, constraintIds;
    transient OpValue currentOpValue, maxOpValue;
    transient double allocationMatrix[][] = null;
    transient boolean fixedFlags[];
    transient boolean limitFlags[];
    transient double allocations[];
    transient double weights[];
    transient double minReleases[];
    transient double currentValues[];
    transient boolean activeFlags[];
    transient OpValue flowResult, lowerLimitValue;
    transient Map<ReleaseAllocationSet, List<OpController>> controllersBySet;
    transient Map<ReleaseAllocationSet, List> controllersBySet2;
    transient Map<ReleaseAllocationSet, Map<intContainer, doubleContainer>> containerBySet;

    /**
      *  Distributes the release among the child controllers using the
      *  allocation weights of the given set.
      */
    OpValue allocateBalanced( RunTimeStep step, ReleaseAllocationSet set, OpValue opValue) {
        int size = _controllableVec.size();
        // Weights and active flags are reset each call. The scratch arrays must hold at least one
        // slot per child.
        Arrays.fill(weights, 1.0);
        Arrays.fill(activeFlags, true);
        Map map = containerBySet.get(set);
        for (int i = 0; i < size; i++) {
            OpControllable opControllable = (OpControllable) _controllableVec.get(i);
            // Children that are not controllers are marked inactive so the distribution gives them
            // no share.
            if (!(opControllable instanceof OpController)) {
                activeFlags[i] = false;
                continue;
            }
            OpController opController = (OpController) opControllable;
            minReleases[i] = opController.flowResult.value;
            currentValues[i] = opController.lowerLimitValue.value;
            // The shared indexContainer is reused as the lookup key. The lookup relies on
            // intContainer keys matching by value. A missing weight, or a failed lookup, falls
            // back to 1.0.
            indexContainer.value = opController.getIndex();
            double weight;
            try {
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
        RmaMath.balancedDistribution(opValue.value, allocations, weights, minReleases, currentValues, 1e-08, activeFlags, fixedFlags, limitFlags);
        double total = 0.d;
        for (int i = 0; i < size; i++) {
            OpControllable opControllable = (OpControllable) _controllableVec.elementAt(i);
            if (!(opControllable instanceof OpController)) {
                continue;
            }
            OpController opController = (OpController) opControllable;
            // maxOpValue is a shared scratch value, re-initialised from the request for each
            // child. computeDecision may lower it, and the total is what the children actually
            // accepted.
            maxOpValue.init(opValue);
            maxOpValue.value = allocations[i];
            opController.computeDecision(step, maxOpValue);
            total += maxOpValue.value;
        }
        opValue.value = total;
        return opValue;
    }
    
    OpValue allocateStepped( RunTimeStep step, ReleaseAllocationSet set, OpValue opValue) {
        List list = controllersBySet.get(set);
        // Stepping needs at least two members; otherwise the release is split by weights.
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
        int maxIterations = map.size();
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

        // The elevation for gate flows comes from the reservoir's storage function when this
        // controller has no storage of its own.
        if (storage == null) {
            ReservoirElement reservoirElement = getReservoirOp().getReservoirElement();
            rooStorage = reservoirElement.getStorageFunction();
        } 
        // Each pass offers a share of the remaining target to the members not yet done. A member
        // whose computeDecision changes the offered value is fixed at what it took, and that
        // amount comes off the target in later passes. The loop ends when no member changes its
        // offer, or after map.size() passes.
        while ((iterations++ < maxIterations) && progress) {
            // The last row of allocationMatrix holds the per-step totals over all members still
            // open. It is cleared each pass so that fixed members drop out of the totals.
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
                    if (releaseAllocation.getReleaseUnits() == 0) {
                        // Units 0 treat the step as a percent of the member's maximum adjustable
                        // value. For example, 40 with a maximum of 500 gives 200. Any other unit
                        // code except 1 leaves the release at 0.
                        releaseValue = ((Double)container.doubleVector.get(k)).doubleValue() * opController.getAdjustableParameter().getMaxValue() / 100.0;
                    } else if (releaseAllocation.getReleaseUnits() == 1) {
                        Element releaseElement = opController.getReleaseElement();
                        AdjustableFlow adjustableFlow = (AdjustableFlow) releaseElement.getFunction();
                        double releaseStep = ((Double)container.doubleVector.get(k)).doubleValue(); 
                        double elevation = rooStorage.getElevation(step);
                        if (adjustableFlow.hasMultipleGateSettings()) { 
                            // Percent gate settings use the step directly as the gate height.
                            // Otherwise the step is a percent of the largest gate setting, so 50
                            // with a largest setting of 12 gives a height of 6.
                            if (adjustableFlow.getGateSettingsParamId() == Parameter.PARAMID_PERCENT) {
                                releaseValue = adjustableFlow.getFlowForGateHeight(elevation, releaseStep);
                            } else {
                                double[] gateSettings = adjustableFlow.getGateSettings();
                                double maxGate = gateSettings[gateSettings.length -1];
                                releaseValue = adjustableFlow.getFlowForGateHeight(elevation, maxGate * releaseStep / 100.0);
                            }
                        } else {                            
                            String outletName = opController.toString();
                            // Stepped releases in percent gate opening need an outlet with
                            // multiple gate settings, so the run stops here.
                            throw new IllegalStateException("Trying to do simulation with % Gate Opening stepped release and outlet "+outletName+" does not have a gate setting.");
                        }
                    }  
                    allocationMatrix[j][k] = releaseValue;
                    allocationMatrix[allocationMatrix.length - 1][k] += releaseValue;
                }                
            }
            int interpolationFlag = 0;
            int pos = allocationMatrix.length - 1;
            // The target left for stepping is the requested flow minus what fixed members already
            // took and what uncontrolled children release.
            double flowValue = opValue.value - currentValue - sumOfUncontrolled;
            // The checks assume the totals row decreases along the steps, with the first column
            // the largest. A target at or above the first total gives every member its first-step
            // value. A target below the last total is derived from the last column. Anything in
            // between is interpolated along the totals row.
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
                opController.computeDecision(step, maxOpValue);
                if (maxOpValue.value != result) {
                    progress = true;
                    currentValue += maxOpValue.value;
                    doneFlags[j] = true;
                } 
            }
        }
        // The returned release is the sum of the children's current decisions. A NEGATIVE_INFINITY
        // decision counts as undefined and is skipped.
        double finalResult = 0.d;
        for (int j = 0; j < maxIterations; j++) {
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
        // Every child first gets its minimum (flowResult). Only the flow above the sum of the
        // minimums is handed out, and it is never negative.
        extra = opValue.value - flowSum;
        if (extra < 0.d) {
            extra = 0.d;
        }
        List list = controllersBySet2.get(set);
        size0 = list == null ? 0 : list.size();
        // Extra flow goes out in list order. Each controller is offered its minimum plus all
        // remaining extra, and whatever it takes above its minimum is used up. For example, a
        // target of 100 with minimums 20 and 30 leaves 50 extra. If the first takes 45, that is 25
        // over its minimum, so 25 remains.
        for (int i = 0; i < size0; i++) {
            OpController controller = (OpController) list.get(i);
            if (controller == null) {
                continue;
            }
            maxOpValue.init(opValue);
            maxOpValue.value = extra + controller.flowResult.value;
            controller.computeDecision(step, maxOpValue);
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
            // Children not in the set's list get only their minimum.
            if (list == null || !list.contains(controller)) {
                maxOpValue.init(opValue);
                maxOpValue.value = controller.flowResult.value;
                controller.computeDecision(step, maxOpValue);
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
		 
		 if (childTable != null) {
			 // Values are keyed by the step's minutes. A stored NEGATIVE_INFINITY is treated the
			 // same as a missing entry.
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

		 // Per-step results are stored by step index. Integer.MIN_VALUE marks a missing rule or
		 // constraint id and is stored as NEGATIVE_INFINITY.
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
			 if (opControllable instanceof OpController) {     
				 OpController opController = (OpController) opControllable;
				 res = opController.commitOperation(step, method); 
			 } else {
				 if (!(opControllable instanceof OpControllableElement)) {
					 continue;
				 }
				 OpControllableElement element = (OpControllableElement)opControllable;
				 // Element children commit this controller's decision value for the step.
				 res = element.commitOperation(decisionValues[step.step], step, method);
			 }
			 // A 100 from any child is kept as the result. A 1 stops the loop at once, so later
			 // children are not committed for this step.
			 if (res == 100) {
				 result = 100;
			 }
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
		 // Children and rules are cloned and re-parented to the clone. The parent, opSet and
		 // indexContainer are shared with the source object.
		 OpController c = (OpController)super.clone();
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
		     
		 // Ownership is restored recursively: child controllers, then rules, then this object's TS
		 // record proxies.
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
		 // A name that is a key string in the system is shown alone. Any other name is prefixed
		 // with the top parent's display name, as in "Dam-Outlet".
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
		     
		 // The clearing recurses through rules and child controllers.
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

		 // Only a top-level controller, one with no parent, gets proxy 7.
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
		 // Without an opSet nothing is added, and child controllers are not visited either.
		 if (opSet == null) {
			 return v;
		 }
		 // Only type 0 adds this controller's own proxies. Child controllers are visited for every
		 // type.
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

}
