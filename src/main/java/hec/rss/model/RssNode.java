package hec.rss.model;

/**
 * A node that joins network elements.
 */
public class RssNode extends RssObject {
}
