package hec.rss.model;

/**
 * A pumped flow.
 */
public class PumpFlow extends AdjustableFlow {
}
