package hec.rss.model;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.doubleContainer;
import hec.heclib.util.intContainer;
import hec.model.RunTimeStep;
import hec.model.RunTimeWindow;
import hec.model.TSRecordProxy;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import rma.lang.RmaMath;
import rma.util.RMAConst;

public class OpController extends RssTSLocationObject implements OpControllable {
   
    Vector _controllableVec = new Vector();
    
    transient intContainer indexContainer = new intContainer();
    transient OpSet opSet;
    

    transient double[] capacityOutageFactors;
    transient doubleArrayContainer flowHistory;
    transient doubleArrayContainer lookAheadContainer;
    
    transient boolean considerRoc;
    
    transient boolean applied;
    transient boolean changed;


    /**
     * Returns the first proxy with the matching variable id, or null.
     */
    public TSRecordProxy getTSRecordProxy(int varID) {
        for (int i = 0; i < tsRecordProxies.size(); i++) {
            TSRecordProxy proxy = (TSRecordProxy) tsRecordProxies.elementAt(i);
            if (proxy != null && proxy.getVariableId() == varID) 
                return proxy;
        }
        
        return null;        
    }
    

    /**
     * Adds nothing; returns the given vector, or a new empty one for null.
     */
    public Vector getComputedTSRecordProxies(Vector vec) {
        if (vec == null)
            vec = new Vector();
        
        return vec;        
    }


    /**
     * Leaves the value unchanged after printing a warning.
     */
    public double setParameterValue(double currentValue, RunTimeStep step) {
        System.out.println("Warning, calling OpController.setParameterValue");
        return currentValue;
    }
    

    public boolean useRecursiveModifiedTest() {
        return true;
    }

    
    /**
     * The outage factor applies only when the array covers this time step index; otherwise
     * capacity is returned unchanged.
     */
    public double getCapacityOutageOrOveride(double capacity, RunTimeWindow step) {
        try {
            if ((capacityOutageFactors != null) && (capacityOutageFactors.length > step.getTimeStep()))
                return capacity * capacityOutageFactors[step.getTimeStep()];                 
        } catch (IllegalStateException e) {
            throw e;
        }

        return capacity;
    }

    /**
     * Falls back to the superclass when this class cannot read the field.
     */
    public Object getFieldObject(Field field) {
        try {
            return field.get(this);
        } catch (IllegalAccessException e) {
            return super.getFieldObject(field);
        }
    }

    /**
     * Falls back to the superclass when the field is inaccessible or the object does not fit the
     * field.
     */
    public boolean setFieldObject(Field field, Object object) {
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
        // A rule owned by another controller is handed only to the first child controller that
        // controls it. This controller is then constrained from its children and records the
        // step's results.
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

            // step.step must lie within both history arrays. The same two writes end every branch
            // that computes a release.
            lookAheadContainer.array[step.step] = lowerLimitValue.value; 
            flowHistory.array[step.step] = flowResult.value;
            
            return val;

        } else {            
            OpValue value = rule.getPowerOpValue(step);
            if (value != null && RMAConst.isValidValue(value.value)) {
                // Packs the controller index above bit 16 and the rule index in the low 16 bits,
                // e.g. _index 3 and rule index 5 give 0x30005 (196613). Two pairs stay distinct
                // only while the rule index is below 65536.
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
        if (_controllableVec.size() == 1) {
            if (_controllableVec.elementAt(0) instanceof OpControllableElement) {
                if (getElementPowerPlant() != null) {
                
                    double tmp1 = getRequiredRelease(step, value.value);
                    OpValue releaseValue = new OpValue(value);
                    releaseValue.value = tmp1;
                    WaterAccount wa = getWaterAccount(rule);
                    // Water account limits apply only when the rule has a water account. The
                    // residual minimum flow is computed first and then reused to update the
                    // account.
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
                
                // Without a power plant nothing is computed or recorded, and the value is returned
                // as passed in.
                return value;
            }

            // a single child controller computes the whole release
            value.init(((OpController) _controllableVec.elementAt(0)).computeReleaseValue(step, value, prevRuleID, rule));
            constrainFromChildren();

            lookAheadContainer.array[step.step] = lowerLimitValue.value; 
            flowHistory.array[step.step] = flowResult.value;

            return value;
        }    
        
        // No null check follows, so an active allocation set must exist for the step.
        ReleaseAllocationSet rsaSet = opSet.getReleaseAllocationObject().getActiveReleaseAllocationSet(step);
        ReleaseAllocation ra = rsaSet.getReleaseAllocation(getIndex());
        if (opSet.hasUserDefinedReleaseAllocation() && ra != null) {            
            // Type 0 distributes sequentially; every other type, 2 included, is balanced.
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
 
        // Excess is the request less the sum of the child controllers' minimums, floored at 0,
        // e.g. 100 - (30 + 20) = 50.
        excess = value.value - excess;
        if (excess < 0) 
            excess = 0;
        
        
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
            // Each ordered controller is offered its own minimum plus all remaining excess.
            // Whatever it takes above its minimum leaves the pool, e.g. excess 50 and minimum 30
            // make a request of 80. A result of 60 leaves 20 for the next controller.
            clmValue.value = excess + minReqPwr;
                        
            oc.computeReleaseValue(step, clmValue, prevRuleID, rule);
            
            sumPower += clmValue.value;
            // reduce excess by how much more power the controllable needs than its min.
            excess -= clmValue.value - minReqPwr;
            
            if (excess < 0) 
                excess = 0;
        }

        // Child controllers missing from the ordered list get only their minimum. With no list for
        // the set, every child controller gets its minimum.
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

        // The result is the sum the children actually produced, not the amount requested.
        value.value = sumPower;
        return value;
    }

    
    /**
     * Scratch arrays indexed by position in _controllableVec. Each must hold at least one slot per
     * child.
     */
    transient double[] weights;
    transient double[] minReleases;
    transient double[] currentValues;
    transient boolean[] activeFlags;
    transient boolean[] fixedFlags;
    transient boolean[] limitedFlags;
    transient double[] allocations;
     
    transient OpValue flowResult;
    transient OpValue lowerLimitValue;
    
    @SuppressWarnings("rawtypes")
	transient Map<ReleaseAllocationSet, List> controllersBySet2;
    transient Map<ReleaseAllocationSet, Map<intContainer, doubleContainer>> containerBySet; 
    
    /**
     * Distributes the total release over the child controllers that have power plants,
     * weighted by the set's per-controller values.
     * @param rsaSet 
     */
    OpValue distributeBalanced(RunTimeStep step, ReleaseAllocationSet rsaSet, OpValue totalRelease, int prevRuleID, OpRule rule) {
        int len = _controllableVec.size();
        // Reset on every call, since the arrays keep the previous call's contents.
        Arrays.fill(weights, 1);
        Arrays.fill(activeFlags, true);
                        
        for (int i = 0; i < len; i++) {
            OpControllable clm = (OpControllable) _controllableVec.get(i);
            // Non-controllers and controllers without power plants are marked inactive with zero
            // minimum and maximum.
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
                
            // The shared indexContainer is overwritten for each child and used as the map key.
            indexContainer.value = oc.getIndex();
            
            // The weight defaults to 1 when the set has no map, the map has no entry, or the
            // lookup throws.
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
        
        RmaMath.balancedDistribution(totalRelease.value, allocations,  weights, minReleases, currentValues, 1e-08, activeFlags, fixedFlags, limitedFlags);
        
        double sumPower = 0;

        OpController oc;
        OpValue allocValue = new OpValue();
        // Every OpController child is computed, including inactive ones, with whatever
        // allocations[i] holds for it.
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
        
        // As in sequential distribution, the total becomes the sum the children actually produced.
        totalRelease.value = sumPower;
        return totalRelease;
    }
        
}
