package hec.rss.model;

/**
 * A diversion.
 */
public class DiversionElement extends Element {
}
