package hec.rss.model;
import hec.heclib.util.doubleArrayContainer;
import hec.model.RunTimeStep;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Controller in a hierarchy of rules and controllers.
 */
public class OpController extends RssTSLocationObject implements OpControllable {

    int _releaseElemId = Integer.MIN_VALUE;
    Vector _controllableVec = new Vector(); // OpControllable objects, may be rules or controllers
    Hashtable _ruleTable = new Hashtable(); // OpRule objects
    OpController _parentOpController;

    transient OpSet opSet;
    transient AdjustableParameter parameter;
    transient Element releaseElement;

    transient ReservoirOp reservoirOp;
    
    transient int activeCount; // rule id passed with the value applied in the operation steps
    transient double storedValue;
    transient boolean applied;
    transient boolean changed;


    @Override
    public double getCurrentParameterValue() {
        // Null entries are skipped, so a controller with no controllables reports 0.
        double totalCurrentValue = 0;
        for (int i = 0, n = _controllableVec.size(); i < n; i++) {
            OpControllable opc = (OpControllable) _controllableVec.elementAt(i);
            if (opc != null) {
                totalCurrentValue += opc.getCurrentParameterValue();
            }
        }
        // As a side effect, the summed total is stored as the parameter's current value.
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

        // A diverted outlet releases into its tail node rather than its downstream node.
        if (releaseElement instanceof DivertedOutletElement) {
            downStreamNode = ((DivertedOutletElement) releaseElement).getTailNode();
        } else {
            downStreamNode = releaseElement.getDownstreamNode();
        }
        if (downStreamNode == null) {
            return null;
        }

        // Slot 0 of the downstream node's time series is used as the release.
        double[] releaseArray = downStreamNode.getTSArray(0);

        return releaseArray;

    }

    /**
     * Retrieve container for values released from this OpController, may be null
     *
     * @return container for values released from this OpController, may be null
     */
    public doubleArrayContainer getReleaseTSContainer() {
        // Only a nested controller reads its release from the downstream node. The top controller,
        // with no parent, reads slot 21 of the dam storage function's containers instead.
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
        // -4 tags values applied by a zone operation. The guide curve step uses -1, or -5 when it
        // clamps the value to zero.
        activeCount = -4;
        OpValue dv = new OpValue(1, maxRelease, Float.MAX_VALUE);
        dv.ruleid = activeCount;
        int status = 0;
        OpValue opv = null;
        try {
            opv = distributeRelease(timeStep, dv);
        } catch (Exception e) {
            reservoirOp.printErrorMessage(e.getMessage());
            return 1;
        }
        // distributeRelease reports failure either as null or as a value of NEGATIVE_INFINITY.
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
            // When no storage zone is marked as the guide curve, the inactive zone is used.
            value = computeRateLimitedValue(zone, parameter, timeStep, guideCurves, null, Double.NEGATIVE_INFINITY);
            activeCount = -1;
        }

        int status = 0;
        // NEGATIVE_INFINITY means no value was computed. Nothing is applied, and the step still
        // reports success.
        if (value == Double.NEGATIVE_INFINITY) {
            return status;
        } else {
            // values below the cutoff are treated as zero release
            if (value < 1.e-10) {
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
        for (int i = 0, n = _controllableVec.size(); i < n; i++) {
            OpControllable opc = (OpControllable) _controllableVec.get(i);
            if (opc != null) {
                // Each child gets this controller as its parent, and nested controllers pass the
                // same reservoirOp down their own subtree.
                opc.setController(this);	//opc is rule or controller
                if (opc instanceof OpController) {
                    ((OpController) opc).setReservoirOp(reservoirOp);
                }
            }
        }
        // Rules held in the table may not be in _controllableVec, so they are pointed at this
        // controller separately.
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
        // Clearing the cached element makes the next getReleaseElement look the id up again.
        _releaseElemId = id;
        releaseElement = null;
    }

    /**
     * Retrieve Release Element associaited with this Controller
     *
     * @return Element associated with this OpController
     */
    public Element getReleaseElement() {
        // This resolves lazily from the stored id, and Integer.MIN_VALUE means no id. It reads the
        // reservoirOp field directly, so setReservoirOp must have run first.
        if (releaseElement == null && _releaseElemId != Integer.MIN_VALUE) {
            releaseElement = reservoirOp.getReservoirElement().getSystem().getElement(_releaseElemId);
        }
        return releaseElement;
    }

    @Override
    public void setReleaseElement(Element element) {
        releaseElement = element;
        // The element must not be null. The id is kept in step with the cached element.
        _releaseElemId = element.getIndex();

    }

    /**
     * Update controllers within a controller leveraging nested release elements
     *
     * @param releaseElement element whose nested elements define the controller tree
     */
    public void updateControllerTree(Element releaseElement) {
        this.releaseElement = releaseElement;
        RssSystem system = releaseElement.getSystem();
        setName(system.getKeyStringForObject(releaseElement));

        Vector newControllableVec = new Vector();

        Vector vecAllElems = releaseElement.getElementVector();

        int nAllElem = vecAllElems.size();

        // A leaf element with a control structure and no nested elements keeps only the first old
        // controllable whose release element id matches its own index; the others are dropped at
        // the end.
        if (nAllElem == 0 && releaseElement.getFunction() instanceof ControlStructure) {
            int elementIndex = releaseElement.getIndex();
            for (int i = 0, n = _controllableVec.size(); i < n; i++) {
                OpControllable opc = (OpControllable) _controllableVec.elementAt(i);
                if (opc.getReleaseElementId() == elementIndex) {
                    // The loop breaks right after this removal, so the stale size n is never used
                    // against the shrunk vector.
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
                    // Moving each match out of the old vector means an old controllable is reused
                    // at most once, and whatever is left there after the loop is treated as no
                    // longer in the tree.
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

            if (currElem instanceof ReservoirDamElement || currElem instanceof DivertedOutletElement ||
                    currElem instanceof OutletGroupElement) {
                // Dams, diverted outlets and outlet groups get a new controller built recursively
                // from their nested elements.
                OpController contr = reservoirOp.newController();
                contr._parentOpController = this;
                contr.setName(system.getKeyStringForObject(currElem));
                contr.setReservoirOp(reservoirOp);
                contr.setReleaseElement(currElem);
                contr.updateControllerTree(currElem);

                newControllableVec.addElement(contr);
            } else if (currElem.getFunction() != null && currElem.getFunction() instanceof ControlStructure) {

                // Any other element with a control structure gets a controller holding that
                // element directly, without recursion.
                OpController contr = reservoirOp.newController();
                contr._parentOpController = this;
                contr.setName(system.getKeyStringForObject(currElem));
                contr.setReservoirOp(reservoirOp);
                contr.setReleaseElement(currElem);
                newControllableVec.addElement(contr);
                contr.addControllable(currElem);
            }
        }

        // Remove any empty controllers
        for (int i = newControllableVec.size() - 1; i >= 0; i--) {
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
            OpControllable opc = (OpControllable) _controllableVec.elementAt(i);
            if (opc instanceof OpController) {
                OpController contr = (OpController) opc;
                reservoirOp.deleteControllerReferences(contr.getIndex());
            }
        }

        // The new order follows the element vector of the release element, not the previous order
        // of controllables.
        _controllableVec = newControllableVec; // controllables not found in the element tree are dropped

    }

    /**
     * Get Reservoir Operation for this controller
     *
     * @return ReservoirOp associated with this OpController
     */
    public ReservoirOp getReservoirOp() {
        // A nested controller without its own reservoirOp takes its parent's and caches it.
        if (reservoirOp == null && _parentOpController != null) {
            reservoirOp = _parentOpController.getReservoirOp();
        }
        return reservoirOp;
    }
}
