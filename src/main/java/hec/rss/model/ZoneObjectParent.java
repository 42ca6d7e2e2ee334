/*
 * Gives zone objects the ReservoirOp of the zone holding them; StorageZone and StorageZoneRules
 * implement it.
 */
package hec.rss.model;

/**
 * Holds zone objects: the rules of a zone of a reservoir's operation.
 */
public interface ZoneObjectParent {

	ReservoirOp getReservoirOp();
}
