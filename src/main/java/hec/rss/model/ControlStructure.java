package hec.rss.model;

/**
 * A gated control structure.
 */
public class ControlStructure extends AdjustableFlow {
}
