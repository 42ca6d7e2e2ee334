/*
 * Extends StorageZone with two tables keyed by reservoir index: each reservoir's zone bounds in
 * its own operation set, and its storages by zone row. Adding for an index already present
 * replaces the earlier entry, and both adders mark the zone modified. The rule references can be
 * read as a copy sorted by priority.
 */
package hec.rss.model;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A storage zone of a reservoir system: for each reservoir the zone bounds in its own
 * operation set and its storages in the rows of the zone, and the system rules of the zone.
 */
public class SystemStorageZone extends StorageZone {

	Hashtable	_boundsTable	= new Hashtable();
	Hashtable	_storageTable	= new Hashtable();

	public SystemStorageZone() {
	}

	public ZoneBounds getStorageZoneBounds(int reservoirIndex) {
		return (ZoneBounds) _boundsTable.get(Integer.valueOf(reservoirIndex));
	}

	public void addStorageZoneBounds(ReservoirElement reservoir, ZoneBounds bounds) {
		_boundsTable.put(Integer.valueOf(reservoir.getIndex()), bounds);
		setModified(true);
	}

	public Vector getAllStorageZoneBounds() {
		// A new Vector of the values in the table's own order, which follows no index order.
		return new Vector(_boundsTable.values());
	}

	public SystemReservoirStorage getSystemStorage(int reservoirIndex) {
		return (SystemReservoirStorage) _storageTable.get(Integer.valueOf(reservoirIndex));
	}

	public void addSystemReservoirStorage(ReservoirElement reservoir, SystemReservoirStorage storage) {
		_storageTable.put(Integer.valueOf(reservoir.getIndex()), storage);
		setModified(true);
	}

	public int getNumResevoirStorages() {
		return _storageTable.size();
	}

	/**
	 * Returns the rule references of the zone; sorted by priority when asked.
	 */
	public Vector getSortedZoneRuleRefs(boolean sorted) {
		// Copied first, so sorting never reorders the zone's own list.
		Vector v = new Vector(_ruleRefVec);
		if (sorted)
			v.sort((a, b) -> Float.compare(priority(a), priority(b)));
		return v;
	}

	private static float priority(Object o) {
		return o instanceof ZoneObject ? ((ZoneObject) o).getPriority() : 0f;
	}
}
