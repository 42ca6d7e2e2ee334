package hec.rss.model;

/**
 * A reservoir: its pool (storage function) and the release elements of its dam.
 */
public class ReservoirElement extends Element {
}
