package hec.rss.model;

/**
 * The model variables of the reservoir network.
 */
public class RssModelVariableSet {
}
