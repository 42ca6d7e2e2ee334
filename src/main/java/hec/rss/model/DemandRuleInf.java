package hec.rss.model;

/**
 * A rule that sets a demand at a location.
 */
public interface DemandRuleInf {
}
