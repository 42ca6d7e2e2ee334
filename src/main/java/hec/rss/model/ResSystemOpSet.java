/*
 * Links each reservoir of the system to one operation set and manages the system storage zones. At
 * most one reference is kept per reservoir index, because adding a set first drops the old ones
 * for that reservoir. Zones get increasing ids from a counter that deletions do not lower.
 */
package hec.rss.model;

import java.util.Vector;

/**
 * An operation set of a reservoir system: the operation set of each reservoir it uses, and
 * its system storage zones.
 */
public class ResSystemOpSet extends RssObject implements Cloneable {

	Vector						_opSetRefs		= new Vector();
	Vector						_storageZones	= new Vector();
	/**
	 * Ids are never reused: after zones 0 and 1 are added and 0 is deleted, the next zone still
	 * gets 2.
	 */
	int							_nextZoneIndex;
	SystemStorageDefinition		_systemStorageDefinition	= new SystemStorageDefinition();
	transient ReservoirSysOp	_parent;

	public ResSystemOpSet() {
	}

	public ResSystemOpSet(int index, String name, String description) {
		super(name);
		setIndex(index);
		setDescription(description);
	}

	public SystemStorageDefinition getSystemStorageDefinition() {
		return _systemStorageDefinition;
	}

	public void setParent(ReservoirSysOp parent) {
		_parent = parent;
	}

	public void addReservoirOpSet(OpSet opSet) {
		OpSetRef ref = new OpSetRef(opSet);
		// Replacing first keeps one set per reservoir; references whose reservoir index is -1 all
		// replace each other.
		deleteReservoirReferences(ref.getReservoirIndex());
		_opSetRefs.addElement(ref);
		setModified(true);
	}

	/**
	 * Returns the reference to the operation set of the reservoir, or null.
	 */
	public OpSetRef getOpSetReferences(ReservoirElement reservoir) {
		for (int i = 0; i < _opSetRefs.size(); i++) {
			OpSetRef ref = (OpSetRef) _opSetRefs.elementAt(i);
			if (ref.getReservoirIndex() == reservoir.getIndex())
				return ref;
		}
		return null;
	}

	public void deleteReservoirReferences(int reservoirIndex) {
		// Walks backward so that removing an element does not shift the ones still to be checked.
		for (int i = _opSetRefs.size() - 1; i >= 0; i--) {
			if (((OpSetRef) _opSetRefs.elementAt(i)).getReservoirIndex() == reservoirIndex)
				_opSetRefs.removeElementAt(i);
		}
	}

	public int[] getStorageZoneIDs() {
		int[] ids = new int[_storageZones.size()];
		for (int i = 0; i < ids.length; i++)
			ids[i] = ((SystemStorageZone) _storageZones.elementAt(i)).getIndex();
		return ids;
	}

	public SystemStorageZone getStorageZone(int id) {
		for (int i = 0; i < _storageZones.size(); i++) {
			SystemStorageZone zone = (SystemStorageZone) _storageZones.elementAt(i);
			if (zone.getIndex() == id)
				return zone;
		}
		return null;
	}

	public boolean doesStorageZoneNameExist(String name) {
		for (int i = 0; i < _storageZones.size(); i++) {
			if (((SystemStorageZone) _storageZones.elementAt(i)).getName().equals(name))
				return true;
		}
		return false;
	}

	public SystemStorageZone addNewSystemStorageZone(String name, String description) {
		SystemStorageZone zone = new SystemStorageZone();
		zone.setName(name);
		zone.setDescription(description);
		zone.setIndex(_nextZoneIndex++);
		_storageZones.addElement(zone);
		setModified(true);
		return zone;
	}

	public void deleteSystemStorageZone(int id) {
		SystemStorageZone zone = getStorageZone(id);
		if (zone != null) {
			_storageZones.removeElement(zone);
			setModified(true);
		}
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		ResSystemOpSet c = (ResSystemOpSet) super.clone();
		// New vectors let the copy add or remove references and zones without touching this set's
		// lists; the elements themselves are shared.
		c._opSetRefs = new Vector(_opSetRefs);
		c._storageZones = new Vector(_storageZones);
		return c;
	}
}
