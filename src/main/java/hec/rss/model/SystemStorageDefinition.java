package hec.rss.model;

import java.io.Serializable;

/**
 * The definition of the storage of a reservoir system by zones.
 */
public class SystemStorageDefinition implements Serializable {
}
