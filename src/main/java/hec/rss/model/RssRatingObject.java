package hec.rss.model;

/**
 * A rating of the network.
 */
public class RssRatingObject {
}
