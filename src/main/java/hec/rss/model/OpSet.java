/*
 * Keeps the storage zones of a reservoir operation set and finds them by their stored index, not
 * by their position in the vector. Zone, guide curve and inactive zone lookups all go through
 * getZone, which also re-links each zone it returns to this set. Rule queries walk every zone, and
 * controller queries filter those rules by controller index. Release allocation falls back to a
 * lazily made default set when the user defined none. Capacity overrides lower a release maximum
 * step by step.
 */
package hec.rss.model;

import hec.model.RunTimeStep;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * An operation set of a reservoir: its storage zones from the top down (the guide curve zone
 * and the inactive zone among them), its release allocation and release allocation sets,
 * the number of steps of a decision interval, and capacity outages or overrides per release.
 */
public class OpSet extends RssObject {

	/**
	 * Holds StorageZone objects in top-down order; a zone's position and its index may differ
	 * after deletions.
	 */
	Vector							_zoneVec					= new Vector();
	/**
	 * MIN_VALUE means no zone has been chosen, so getGuideCurveZone normally returns null.
	 */
	int								_guideCurveZoneId			= Integer.MIN_VALUE;
	int								_inactiveZoneId				= Integer.MIN_VALUE;
	int								_numDecisionSteps			= 1;
	ReleaseAllocationObject			_releaseAllocationObject;
	List<ReleaseAllocationSet>		_releaseAllocationSets		= new ArrayList<ReleaseAllocationSet>();
	ReleaseAllocationSet			_defaultReleaseAllocationSet;
	/**
	 * Keyed by the element index; each value is itself a Hashtable from step index to a Double
	 * capacity.
	 */
	Hashtable						_capacityOverrides			= new Hashtable();
	transient ReservoirOp			_reservoirOp;

	public OpSet() {
	}

	public ReservoirOp getReservoirOp() {
		return _reservoirOp;
	}

	public void setReservoirOp(ReservoirOp reservoirOp) {
		_reservoirOp = reservoirOp;
	}

	public Vector getZoneVector() {
		return _zoneVec;
	}

	/**
	 * Adds a zone below the zones of the set, under the next free index.
	 */
	public void addZone(StorageZone zone) {
		// Finds the lowest index not yet in use: with zones 0, 1 and 3 the new zone gets 2, though
		// it is still appended at the bottom of the vector.
		int index = 0;
		while (getZone(index) != null)
			index++;
		zone.setIndex(index);
		zone.setOpSet(this);
		_zoneVec.addElement(zone);
	}

	/**
	 * Returns the zone of the index, or null.
	 */
	public StorageZone getZone(int index) {
		for (int i = 0; i < _zoneVec.size(); i++) {
			StorageZone zone = (StorageZone) _zoneVec.elementAt(i);
			if (zone.getIndex() == index) {
				// Zones read back have no set link, so every lookup restores it before handing the
				// zone out.
				zone.setOpSet(this);
				return zone;
			}
		}
		return null;
	}

	public StorageZone getTopZone() {
		// The first vector element is the top zone; the lookup by its index also re-links it to
		// this set.
		return _zoneVec.isEmpty() ? null : getZone(((StorageZone) _zoneVec.firstElement()).getIndex());
	}

	public StorageZone getGuideCurveZone() {
		return getZone(_guideCurveZoneId);
	}

	public int getGuideCurveZoneIndex() {
		return _guideCurveZoneId;
	}

	public void setGuideCurveZoneIndex(int index) {
		_guideCurveZoneId = index;
		setModified(true);
	}

	public void setInactiveZoneIndex(int index) {
		_inactiveZoneId = index;
		setModified(true);
	}

	public int getInactiveZoneIndex() {
		return _inactiveZoneId;
	}

	public StorageZone getInactiveZone() {
		return getZone(_inactiveZoneId);
	}

	/**
	 * Returns the number of steps of a decision interval at the step.
	 */
	public int getNumDecisionSteps(RunTimeStep step) {
		return _numDecisionSteps;
	}

	/**
	 * Returns the release allocation the user defined, else the default release allocation set.
	 */
	public ReleaseAllocationObject getReleaseAllocationObject() {
		// When nothing is user defined, each call wraps the default set in a new reference object,
		// so two calls return different objects.
		return _releaseAllocationObject != null ? _releaseAllocationObject
				: new ReleaseAllocationSetRef(getDefaultReleaseAllocationSet());
	}

	public void setReleaseAllocationObject(ReleaseAllocationObject object) {
		_releaseAllocationObject = object;
		setModified(true);
	}

	public boolean hasUserDefinedReleaseAllocation() {
		return _releaseAllocationObject != null;
	}

	public List<ReleaseAllocationSet> getReleaseAllocationSets() {
		return _releaseAllocationSets;
	}

	public void deleteReleaseAllocationSet(ReleaseAllocationSet set) {
		_releaseAllocationSets.remove(set);
		setModified(true);
	}

	/**
	 * Returns the default release allocation set, which is not among the user's sets; made on
	 * first use.
	 */
	public ReleaseAllocationSet getDefaultReleaseAllocationSet() {
		// Made on first use and then reused, so changes to it persist for later calls.
		if (_defaultReleaseAllocationSet == null)
			_defaultReleaseAllocationSet = new ReleaseAllocationSet("Default", "Default release allocation");
		return _defaultReleaseAllocationSet;
	}

	/**
	 * Adds the rules of all zones to the list.
	 */
	public void getRules(List rules) {
		for (int i = 0; i < _zoneVec.size(); i++) {
			StorageZone zone = (StorageZone) _zoneVec.elementAt(i);
			zone.setOpSet(this);
			zone.getRules(rules);
		}
	}

	/**
	 * Adds the rules of the controller of the index to the vector.
	 */
	public void getControllerRules(int controllerIndex, Vector rules) {
		List all = new ArrayList();
		getRules(all);
		for (int i = 0; i < all.size(); i++) {
			OpRule rule = (OpRule) all.get(i);
			// Skips rules with no controller and skips rules already in the vector, so calling it
			// twice adds no duplicates.
			if (rule.getController() != null && rule.getController().getIndex() == controllerIndex && !rules.contains(rule))
				rules.addElement(rule);
		}
	}

	/**
	 * Removes the references to rules of the controller from all zones (all its rules for a
	 * negative rule index).
	 */
	public void removeAllRuleRef(int controllerIndex, int ruleIndex) {
		for (int i = 0; i < _zoneVec.size(); i++)
			((StorageZone) _zoneVec.elementAt(i)).removeAllRuleRef(controllerIndex, ruleIndex);
	}

	/**
	 * Lowers the maximum of the release element at the step to its capacity outage or override,
	 * when one is set (a table of step to capacity per element index).
	 */
	public OpValue getCapacityOutageOrOverride(Element element, int step, OpValue maxValue) {
		// A null element, an element without overrides or a step without an entry all leave
		// maxValue unchanged.
		Hashtable table = element == null ? null : (Hashtable) _capacityOverrides.get(Integer.valueOf(element.getIndex()));
		Double cap = table == null ? null : (Double) table.get(Integer.valueOf(step));
		// Only a lower capacity applies: with a maximum of 500 and a cap of 300 the value becomes
		// 300, while a cap of 600 is ignored. The same object is changed and returned.
		if (cap != null && cap.doubleValue() < maxValue.value) {
			maxValue.value = cap.doubleValue();
			maxValue.constraintid = OpController.CNSTRNTID_CAPOUTAGE;
		}
		return maxValue;
	}
}
