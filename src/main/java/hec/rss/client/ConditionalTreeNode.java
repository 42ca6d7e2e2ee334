/*
 * Tree node for one Conditional, whose children are built from the conditional's child list by
 * TreeNodeFactory. While it holds a conditional, the node registers itself as that conditional's
 * modifiable listener. When a modification is reported, it refreshes its label through the JTree's
 * DefaultTreeModel. If the number of children has also changed, it rebuilds them, reports a
 * structural change and expands itself and every descendant. Expansion state is read from and
 * written to the conditional.
 */
package hec.rss.client;

import hec.event.ModifiableListener;
import hec.model.Conditional;
import hec.rss.model.TreeNodeStateListener;

import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import rma.lang.Modifiable;

public class ConditionalTreeNode extends DefaultMutableTreeNode
  implements ModifiableListener, TreeNodeStateListener {
    /**
     * Package-visible; the constructor stores this same object as the user object.
     */
    Conditional m_conditional = null;
    private JTree _tree;
    public ConditionalTreeNode(JTree tree, Conditional conditional) {
        super();
        this._tree = tree;
        setConditional(conditional);
        // This runs after setConditional, so the user object is the stored conditional, or null if
        // none was given.
        setUserObject(m_conditional);
    }
    public void update() {
        removeAllChildren();
        setConditional(m_conditional);
    }
    public Conditional getConditional() {
        return m_conditional;
    }
    public void setConditional(Conditional conditional) {
        m_conditional = conditional;
        // With a null conditional the field is cleared but the old children stay in place and no
        // listener is registered.
        if(m_conditional == null) {
            return;
        }
        // The listener is detached during the rebuild and reattached at the end, so a repeated
        // call leaves one registration rather than stacking them, provided remove undoes a prior
        // add.
        m_conditional.removeModifiableListener(this);
        List conditionalChildren = m_conditional.getConditionalChildren();
        removeAllChildren();
        for(int i = 0; i < conditionalChildren.size(); i++) {
            Object child = conditionalChildren.get(i);
            // The factory chooses the node type for each child object, so a conditional's children
            // need not all be the same kind of node.
            MutableTreeNode treeNode = TreeNodeFactory.getDefault().
              createTreeNode(_tree, child);
            add(treeNode);
        }
        m_conditional.addModifiableListener(this);
    }
    public String toString() {
        return m_conditional.toString();
    }
    /**
     * Only a change to modified=true is handled. The label is always refreshed, but a rebuild
     * happens only when the child counts differ. For example, 3 nodes against 4 children triggers
     * a rebuild, while swapping one child for another keeps 3 against 3 and does not.
     */
    public void modifiedStateChanged(Modifiable obj, boolean modified) {
        if(modified) {
            if(_tree == null) {
                return;
            }
            TreeModel tm = _tree.getModel();
            // Models other than DefaultTreeModel receive no notification, so their views are not
            // refreshed.
            if(tm instanceof DefaultTreeModel) {
                DefaultTreeModel dtm = (DefaultTreeModel)tm;
                dtm.nodeChanged(this);
                if(getChildCount() != m_conditional.getConditionalChildren().
                  size()) {
                    setConditional(m_conditional);
                    dtm.nodeStructureChanged(this);
                    // The node's own path is expanded first, so that its rebuilt children are
                    // visible before their subtrees are opened.
                    TreeNode nodes[] = getPath();
                    TreePath tp = new TreePath(nodes);
                    _tree.expandPath(tp);
                    expandDescendants();
                }
            }
        }
    }
    private void expandDescendants() {
        final int cnt = getChildCount();
        for(int i = 0; i < cnt; i++) {
            expandNode((DefaultMutableTreeNode)getChildAt(i));
        }
    }
    /**
     * Walks depth first, expanding each node's path before recursing into its children, so the
     * whole subtree under this node ends up open.
     */
    private void expandNode(DefaultMutableTreeNode p) {
        TreeNode nodes[] = p.getPath();
        TreePath tp = new TreePath(nodes);
        _tree.expandPath(tp);
        int cc = p.getChildCount();
        for(int i = 0; i < cc; i++) {
            DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode)p.getChildAt(i);
            expandNode(dmtn);
        }
    }
    public boolean shouldTreeNodeExpand(){
        return m_conditional.shouldTreeNodeExpand();
    }
    public void setTreeNodeExpanded(boolean expand){
        m_conditional.setTreeNodeExpanded(expand);
    }
}
