package hec.rss.model;

/**
 * A junction of the network.
 */
public class JunctionElement extends Element {
}
