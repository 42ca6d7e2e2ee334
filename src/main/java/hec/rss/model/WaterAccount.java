package hec.rss.model;

/**
 * A water account of a reservoir.
 */
public class WaterAccount extends RssObject {
}
