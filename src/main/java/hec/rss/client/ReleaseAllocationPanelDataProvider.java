/*
 * Contract for a source of release-allocation tree nodes built for a given JTree, the OpSet behind
 * them, and registration of property-change listeners.
 */
package hec.rss.client;

import hec.rss.model.OpSet;

import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.MutableTreeNode;

public interface ReleaseAllocationPanelDataProvider{
    List<? extends MutableTreeNode> getReleaseAllocationNodes(JTree tree);

    public void addPropertyChangeListener(PropertyChangeListener l);
    public void removePropertyChangeListener(PropertyChangeListener l);

    OpSet getOpSet();

    /**
     * Property name that listeners can compare against in change events.
     */
    public static final String NEW_RELEASE_ALLOCATION_SET = "NEW_RELEASE_ALLOCATION_SET";
}
