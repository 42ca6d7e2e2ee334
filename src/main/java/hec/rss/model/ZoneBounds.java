package hec.rss.model;

/**
 * Bounds of a zone.
 */
public class ZoneBounds {
}
