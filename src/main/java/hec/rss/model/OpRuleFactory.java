package hec.rss.model;

/**
 * Creates operation rules by type.
 */
public class OpRuleFactory {
}
