package hec.rss.model;

/**
 * An element of the reservoir network; its behaviour is given by its function.
 */
public class Element extends RssTSLocationObject {
}
