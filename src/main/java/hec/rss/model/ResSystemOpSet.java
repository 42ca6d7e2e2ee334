package hec.rss.model;

/**
 * An operation set of a system of reservoirs.
 */
public class ResSystemOpSet extends RssObject {
}
