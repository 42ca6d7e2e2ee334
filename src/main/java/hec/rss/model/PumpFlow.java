package hec.rss.model;

/**
 * A pumped flow into the reservoir; the operation gives it no release capacity.
 */
public class PumpFlow extends AdjustableFlow {
}
