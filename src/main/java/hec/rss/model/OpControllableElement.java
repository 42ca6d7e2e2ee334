package hec.rss.model;

/**
 * A release element an operation controller drives.
 */
public class OpControllableElement extends RssTSLocationObject implements OpControllable {
}
