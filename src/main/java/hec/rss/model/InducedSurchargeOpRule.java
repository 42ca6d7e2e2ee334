package hec.rss.model;

/**
 * Induced surcharge rule.
 */
public class InducedSurchargeOpRule extends OpRule {
}
