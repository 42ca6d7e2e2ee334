package hec.rss.model;

import hec.heclib.util.doubleArrayContainer;
import hec.model.RunTimeStep;
import java.util.Vector;

/**
 * Control object that enforces operating rules and limits on release goals
 * from sub-controllable objects 
 */
public class OpController extends RssTSLocationObject implements OpControllable {
    
    transient boolean considerRoc;
    transient boolean applied;
    transient boolean changed;
    transient double highestMinLimit;
    transient ReservoirOp reservoirOp;
    
    /**
     * The child list and the parent link are the only fields included in Java serialization. All
     * bounds and working values are transient.
     */
    Vector _controllableVec = new Vector();
    OpController _parentOpController;
    
    transient OpSet opSet;
    
    transient AdjustableParameter parameter;
    
    transient double[] capacityOutageFactors;
    
    transient doubleArrayContainer flowHistory;
    transient doubleArrayContainer lookAheadContainer;
    transient double storedValue;
    
    /**
     * lowerLimitValue acts as this controller's upper bound and flowResult as its lower bound.
     * applyConstraint and adjustBoundsForSiblings copy them into the max and min values
     * respectively.
     */
    transient OpValue currentOpValue;
    transient OpValue distributedValue;
    transient OpValue flowResult;
    transient OpValue lowerLimitValue;
    transient OpValue maxFlowOpValue;
    transient OpValue adjustedValue;

    /**
     * Double.NEGATIVE_INFINITY, whether from a null zone or from computeRateLimitedValue, means no
     * rate limit. A null zone returns before the step's look-ahead and flow history are written.
     * Otherwise both are written even when no limit applies.
     */
    public double applyZoneOperation(RunTimeStep s, StorageZone storageZone){

        if (storageZone == null)
            return Double.NEGATIVE_INFINITY;
        double rateIncreaseLimit = Double.NEGATIVE_INFINITY;
        
        rateIncreaseLimit = computeRateLimitedValue( storageZone,  parameter,  s,
         			null, null, Double.NEGATIVE_INFINITY);
        
        if ( rateIncreaseLimit != Double.NEGATIVE_INFINITY ) {
            // A limit inside [flowResult, lowerLimitValue] pins both bounds to it. A limit above
            // the upper bound only retags it, keeping the earlier ruleid as constraintid when none
            // was set, and lifts flowResult up to the upper bound if it is below. A limit below
            // flowResult retags flowResult and lifts the upper bound to it if needed.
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
        
        // Both arrays must hold at least s.step + 1 entries.
        lookAheadContainer.array[s.step] = lowerLimitValue.value;
        flowHistory.array[s.step] = flowResult.value;
        return rateIncreaseLimit;
        
    }

    /**
     * Applies one rule value cv. Type 2 caps the upper bound, type 0 raises the lower bound, and
     * any other type pins both bounds to a target. Each move is clipped to the room left by
     * siblings (maxFlowOpValue, adjustedValue), and 1e-10 tolerances keep rounding noise from
     * counting as a move. Returns true only if a bound was reassigned.
     */
    boolean applyConstraint(OpValue cv, int ruleid) {
        boolean updateValues = false;
        
        if (_parentOpController != null) {
            _parentOpController.adjustBoundsForSiblings(this,maxFlowOpValue,adjustedValue);
            
            // The room left by siblings is narrowed to this controller's own bounds, and max is
            // never left below min.
            if ( maxFlowOpValue.value > lowerLimitValue.value - 1e-10) {
                maxFlowOpValue.init(lowerLimitValue); 
            }
            if (adjustedValue.value < flowResult.value + 1e-10 )
                adjustedValue.init(flowResult);
            if ( maxFlowOpValue.value  < adjustedValue.value + 1e-10 ){
                maxFlowOpValue.init(adjustedValue);
            }
        }
        else {
            maxFlowOpValue.init(lowerLimitValue); 
            adjustedValue.init(flowResult);
        }       
        if ( cv.type == 2) {
            
            if (lowerLimitValue.value > cv.value + 1e-10 ) {
                // A cap below the siblings' required minimum lowers the upper bound only as far as
                // adjustedValue.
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
            
            if (flowResult.value < cv.value - 1e-10 ) {
                // A minimum above the available room raises the lower bound only as far as
                // maxFlowOpValue.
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
            // A target strictly inside the current bounds collapses both bounds onto it, clipped
            // to [adjustedValue, maxFlowOpValue]. A target at or below the lower bound pulls the
            // upper bound down to it, and one at or above the upper bound lifts the lower bound up
            // to it.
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
                if (lowerLimitValue.value > flowResult.value + 1e-10) {
                    lowerLimitValue.value = flowResult.value;
                    lowerLimitValue.ruleid = ruleid;
                    lowerLimitValue.constraintid = flowResult.ruleid;
                    lowerLimitValue.type = 1;
                    updateValues = true;
                }
                
            } else if (flowResult.value < lowerLimitValue.value - 1e-10) {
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
     * Pulls this controller's bounds toward the sums over child OpControllers, keeping the lower
     * bound from passing the upper. The lower bound rises to the children's lower total and the
     * upper bound falls to their upper total. Other child types add nothing, so with no
     * OpController children both totals are 0 and the upper bound drops to 0, or to flowResult if
     * that is above 0.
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
    
    /**
     * Searches this controller and every descendant OpController, depth first, for the rule's
     * controller.
     */
    boolean controlsRule(OpRule rule) { 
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
        // If any argument is null, the bounds are left untouched.
        if (currentController != null && maxOpValue != null && minOpValue != null) {
            // bubble up arbitration first
            if (_parentOpController != null) {
                // Ancestors clamp first, so each level below can only narrow the bounds passed
                // down.
                _parentOpController.adjustBoundsForSiblings(this, maxOpValue, minOpValue);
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
            // Worked example: with bounds 100 (upper) and 30 (lower) and two siblings holding
            // flowResult 20 and 10 and upper bounds 25 and 15, max becomes 100-20-10 = 70 and min
            // becomes 30-25-15 = -10, which is floored to 0.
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
     * Clamps the requested release to [flowResult, lowerLimitValue], passes it to the children and
     * records what they actually took. When the current ruleid is -10, the request is replaced by
     * flowResult outright. The returned object is tempOpValue itself, changed in place.
     */
    OpValue distributeRelease(RunTimeStep s, OpValue tempOpValue) {
        
        if (currentOpValue.ruleid == -10)
            tempOpValue.init(flowResult);
        else {
            // a near-zero release is not raised to the lower bound
            boolean nearZero = flowResult.value < 1e-10 && tempOpValue.value < 1e-10 && tempOpValue.value > -1e-10;
            if (!nearZero && tempOpValue.value <= flowResult.value) {
                tempOpValue.init(flowResult);
            } else if (tempOpValue.value  >= lowerLimitValue.value) {
                // Only value and constraintid change here, so the request keeps its own ruleid.
                tempOpValue.value = lowerLimitValue.value;
                tempOpValue.constraintid = lowerLimitValue.ruleid;
            }
        }
        
        // distribute release to sub-controllers
        distributedValue.init(tempOpValue);
        
        // A lone element receives the value directly and returns the value it accepted. Any other
        // lone child must be an OpController, or the cast fails.
        if (_controllableVec.size() == 1 && _controllableVec.elementAt(0) instanceof OpControllableElement ) {
            OpControllableElement controllableElement = (OpControllableElement) _controllableVec.elementAt(0);
            distributedValue.value = controllableElement.setParameterValue(distributedValue.value,s);
        }
        else if (_controllableVec.size() == 1) {
            OpController controllable = (OpController) _controllableVec.elementAt(0);
            distributedValue.init(controllable.distributeRelease(s,distributedValue));
        }
        else {
            ReleaseAllocationSet activeAllocationSet = opSet.getReleaseAllocationObject().getActiveReleaseAllocationSet(s);
            ReleaseAllocation releaseAllocation = activeAllocationSet.getReleaseAllocation(getIndex());
            // With several children, the active allocation set chooses the split. Type 0 uses
            // distributeExcess and type 2 uses distributeSteppedRelease. Any other type, including
            // no allocation for this index, uses distributeByAllocation.
            if (releaseAllocation != null && releaseAllocation.getAllocationType() == 0) {
                distributedValue.init(distributeExcess(s, activeAllocationSet, distributedValue));
            }
            else if (releaseAllocation != null && releaseAllocation.getAllocationType() == 2) {
                distributedValue.init(distributeSteppedRelease(s, activeAllocationSet, distributedValue));
            }
            else {
                distributedValue.init(distributeByAllocation(s, activeAllocationSet, distributedValue));
            }
        }
        
        // The tolerance is relative with a floor of 1: an assigned 500 allows 5e-8 and an assigned
        // 0.2 allows 1e-10. When it is exceeded the distributed value wins, but the assigned
        // ruleid and constraintid are kept.
        if (Math.abs(tempOpValue.value-distributedValue.value) > Math.max(tempOpValue.value, 1.0)*1e-10 ) {
            // Warnings are printed only when the system property RSDEBUGDIST is "true".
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
        return tempOpValue;
        
    }

}
