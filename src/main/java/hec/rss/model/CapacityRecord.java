package hec.rss.model;

/**
 * A capacity of an outlet at one elevation.
 */
public class CapacityRecord {
}
