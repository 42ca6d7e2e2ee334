/*
 * Mutable tree node that can provide an editor component for itself.
 */
package hec.rss.client;

import javax.swing.tree.MutableTreeNode;

public interface ReleaseAllocationNode extends MutableTreeNode {
	public ReleaseAllocationEditorComponent getEditorComponent();
}
