/*
 * Adapts a StorageZone to ZoneObjectParent by forwarding getReservoirOp, so the result is null
 * until the zone has an operation set.
 */
package hec.rss.model;

/**
 * The rules of a storage zone, as the parent of its zone objects.
 */
public class StorageZoneRules implements ZoneObjectParent {

	private final StorageZone _zone;

	public StorageZoneRules(StorageZone zone) {
		_zone = zone;
	}

	@Override
	public ReservoirOp getReservoirOp() {
		return _zone.getReservoirOp();
	}
}
