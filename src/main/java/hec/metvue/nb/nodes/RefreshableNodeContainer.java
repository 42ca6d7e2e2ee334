package hec.metvue.nb.nodes;

/**
 * Children whose keys can be rebuilt from their settings on demand.
 */
public interface RefreshableNodeContainer {

    /**
     * Rebuilds the keys, and with them the child nodes, from the current settings.
     */
    void refreshKeys();
}
