package hec.rss.model;

/**
 * A group of outlets of a dam.
 */
public class OutletGroupElement extends Element {
}
