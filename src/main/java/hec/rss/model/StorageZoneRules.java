package hec.rss.model;

/**
 * The rules of a storage zone.
 */
public class StorageZoneRules implements ZoneObjectParent {
}
