package hec.rss.model;

/**
 * A release whose flow the operation sets, within its capacity.
 */
public class AdjustableFlow extends Function {
}
