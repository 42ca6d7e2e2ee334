package hec.rss.model;

/**
 * Return codes of the compute steps.
 */
public interface RssReturnStatusConstants {
}
