package hec.rss.model;

/**
 * The behaviour of an element (storage, release capacity, routing).
 */
public abstract class Function extends RssTSLocationObject {
}
