package hec.rss.model;

/**
 * The water accounts of a system.
 */
public class WaterAccountSet extends RssObject {
}
