package hec.rss.model;

/**
 * Holds zone objects (a zone's rules).
 */
public interface ZoneObjectParent {
}
