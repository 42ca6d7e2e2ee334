package hec.rss.model;

/**
 * Told when a tree node's state changes.
 */
public interface TreeNodeStateListener {
}
