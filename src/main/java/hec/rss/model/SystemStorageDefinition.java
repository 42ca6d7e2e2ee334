package hec.rss.model;

/**
 * The definition of the storage of a reservoir system by zones.
 */
public class SystemStorageDefinition {
}
