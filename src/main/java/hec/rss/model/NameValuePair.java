package hec.rss.model;

/**
 * A name with a value.
 */
public class NameValuePair<T> {
}
