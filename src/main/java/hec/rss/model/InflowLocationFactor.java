package hec.rss.model;

/**
 * A factor on a local inflow location.
 */
public class InflowLocationFactor {
}
