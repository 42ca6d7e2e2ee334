package hec.rss.model;

/**
 * An outlet that diverts out of the reservoir.
 */
public class DivertedOutletElement extends Element {
}
