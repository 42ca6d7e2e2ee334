package hec.rss.model;

/**
 * A rule with a minimum or maximum release.
 */
public class FlowLimitOpRule extends OpRule {
}
