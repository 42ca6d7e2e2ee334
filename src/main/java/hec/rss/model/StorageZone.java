package hec.rss.model;

/**
 * A storage zone of an operation set and its rules.
 */
public class StorageZone extends RssObject {
}
