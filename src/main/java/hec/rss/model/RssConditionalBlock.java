package hec.rss.model;

/**
 * A conditional block of reservoir rules.
 */
public class RssConditionalBlock {
}
