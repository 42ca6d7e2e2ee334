package hec.rss.model;

/**
 * A value decided for one step with the rule and constraint that set it.
 */
public class OpValue implements Cloneable {
}
