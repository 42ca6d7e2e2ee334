package hec.rss.model;

/**
 * An operation set of a reservoir: zones, rules, release allocation.
 */
public class OpSet extends RssObject {
}
