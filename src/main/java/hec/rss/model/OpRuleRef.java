package hec.rss.model;

/**
 * A reference to an operation rule.
 */
public class OpRuleRef {
}
