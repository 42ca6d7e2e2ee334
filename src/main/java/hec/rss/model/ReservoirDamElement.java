package hec.rss.model;

/**
 * The dam of a reservoir.
 */
public class ReservoirDamElement extends Element {
}
