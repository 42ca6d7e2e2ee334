package hec.rss.model;

/**
 * A storage zone of a reservoir system.
 */
public class SystemStorageZone extends StorageZone {
}
