package hec.rss.model;

/**
 * A graph of the elements of a network, for laying them out.
 */
public class ElementGraph {
}
