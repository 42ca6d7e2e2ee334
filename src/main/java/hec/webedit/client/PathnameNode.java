/*
 * Tree leaf that keeps the model it belongs to; built with no user object and with children
 * disallowed, so it always stays a leaf.
 */
package hec.webedit.client;

import javax.swing.tree.DefaultMutableTreeNode;

import rma.swing.tree.RmaTreeModel;

/**
 * Leaf of a data tree: one pathname (its user object) of the data node above it.
 */
public class PathnameNode extends DefaultMutableTreeNode
{
    protected RmaTreeModel _treeModel;

    public PathnameNode(RmaTreeModel treeModel)
    {
        super(null, false);
        _treeModel = treeModel;
    }
}
