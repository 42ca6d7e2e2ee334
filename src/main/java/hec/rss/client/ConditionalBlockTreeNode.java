/*
 * Wraps a ConditionalBlock as a Swing tree node and gives it one ConditionalTreeNode child for
 * each conditional in the block. setConditionalBlock stores the block as the user object and
 * rebuilds the children. update rebuilds them from the stored block, and the expansion-state calls
 * are passed to the block.
 */
package hec.rss.client;

import hec.model.Conditional;
import hec.model.ConditionalBlock;
import hec.rss.model.TreeNodeStateListener;

import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public class ConditionalBlockTreeNode extends DefaultMutableTreeNode
  implements TreeNodeStateListener {
    protected JTree _tree;
    public ConditionalBlockTreeNode(JTree tree, ConditionalBlock conditional) {
        super();
        this._tree = tree;
        setConditionalBlock(conditional);
    }
    public String toString() {
        ConditionalBlock conditional = (ConditionalBlock)getUserObject();
        return (conditional != null) ? conditional.getName() : "";
    }
    /**
     * A null block is ignored, so the node keeps its previous user object and children.
     */
    public void setConditionalBlock(ConditionalBlock ccond) {
        if(ccond == null) {
            return;
        }
        setUserObject(ccond);
        List cl = ccond.getConditionals();
        // Clearing first means that calling this again on the same node replaces the children
        // instead of adding a second copy of them.
        removeAllChildren();
        for(int i = 0; i < cl.size(); i++) {
            Conditional cond = (Conditional)cl.get(i);
            ConditionalTreeNode cNode = createNewConditionalTreeNode(_tree, cond);
            add(cNode);
        }
    }
    /**
     * Subclasses can override this hook to supply their own node type for each conditional.
     */
    protected ConditionalTreeNode createNewConditionalTreeNode(JTree tree,
      Conditional cond) {
        return new ConditionalTreeNode(tree, cond);
    }
    public ConditionalBlock getConditionalBlock() {
        return (ConditionalBlock)getUserObject();
    }
    /**
     * If no block was ever set, this leaves the node with no children, because the children are
     * removed before setConditionalBlock returns early on null.
     */
    public void update() {
        removeAllChildren();
        setConditionalBlock((ConditionalBlock)getUserObject());
    }
    public boolean shouldTreeNodeExpand(){
        return ((ConditionalBlock)getUserObject()).shouldTreeNodeExpand();
    }
    public void setTreeNodeExpanded(boolean expand){
        ((ConditionalBlock)getUserObject()).setTreeNodeExpanded(expand);
    }
}
