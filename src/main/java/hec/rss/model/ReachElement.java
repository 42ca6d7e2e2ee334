package hec.rss.model;

/**
 * A routing reach.
 */
public class ReachElement extends Element {
}
