package hec.rss.model;

/**
 * An object listed in the rules of a storage zone.
 */
public interface ZoneObject {
}
