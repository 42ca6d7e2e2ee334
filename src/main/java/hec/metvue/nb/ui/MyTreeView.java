package hec.metvue.nb.ui;

import hec.metvue.nb.nodes.MapFileNode;
import hec.metvue.nb.nodes.MetVueNode;
import hec.metvue.nb.nodes.TinFileNode;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;

import java.beans.PropertyVetoException;

import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.openide.explorer.ExplorerManager;
import org.openide.explorer.view.BeanTreeView;
import org.openide.explorer.view.Visualizer;
import org.openide.nodes.Node;

public class MyTreeView extends BeanTreeView {

    private Node[] _selectedNodes = null;

    public MyTreeView() {
        DefaultTreeModel treeModel = (DefaultTreeModel) tree.getModel();
        treeModel.asksAllowsChildren();
        this.tree.setCellRenderer(new MyNodeRenderer());
    }

    /**
     * Expands rows from firstRow up to but not including lastRow. Expanding a row inserts its
     * children right after it, so rows still inside the range shift down and are reached by the
     * same loop.
     */
    private void expandAllNodes(int firstRow, int lastRow) {
        //expand all the rows..
        for (int i = firstRow; i < lastRow; i++) {
            tree.expandRow(i);
        }

        //recursively expand the rows that have been created as the rows were added...
        if (tree.getRowCount() != lastRow) {
            expandAllNodes(lastRow, tree.getRowCount());
        }
    }

    /**
     * Collapses from the bottom up, so collapsing a row never shifts the index of a row still to
     * be visited. Row 0 is never collapsed.
     */
    private void collapseAllNodes(int firstRow) {
        //collapse all the rows from last to first...
        for (int i = firstRow; i > 0; i--) {
            tree.collapseRow(i);
        }
    }

    /**
     * public access to the set selected node
     * @param node the node to select, or null to clear the selection
     */
    public void setSelectedNode(Node node) {
        if (node == null) {
            tree.clearSelection();
        } else {
            DefaultTreeModel treeModel = (DefaultTreeModel) tree.getModel();
            //if doing multi-selection, let the tree view select the node
            if (_selectedNodes != null && _selectedNodes.length > 1 && this.multiSelectionEnabled(node)) {
                return;
            }

            TreePath[] treePaths = new TreePath[1];
            for (int i = 0; i < treePaths.length; i++) {
                TreeNode thisNode = Visualizer.findVisualizer(node);
                treePaths[i] = new TreePath(treeModel.getPathToRoot(thisNode));
            }
            selectPath(treePaths);
        }
    }

    public Node getAssociatedNodeForSettings(ICommonWorkspaceSettings settings) {
        TreeNode root = (TreeNode) this.tree.getModel().getRoot();

        return traverseNodesToFindMatch(root, settings);
    }

    /**
     * Preorder search: a node is tested before its children, and the first match in that order is
     * returned. Returns null when nothing matches.
     */
    private Node traverseNodesToFindMatch(TreeNode node, ICommonWorkspaceSettings settings) {
        Node retVal = null;
        retVal = isThisTreeNodeAssociatedWithSettings(node, settings);
        if (retVal == null) {
            if (node != null) {
                for (int i = 0; i < node.getChildCount(); i++) {
                    retVal = traverseNodesToFindMatch(node.getChildAt(i), settings);
                    if (retVal != null) {
                        return retVal;
                    }
                }
            }
        }

        return retVal;
    }

    private Node isThisTreeNodeAssociatedWithSettings(TreeNode node, ICommonWorkspaceSettings settings) {
        Node levelNode = Visualizer.findNode(node);
        if ((levelNode instanceof MetVueNode)) {
            ICommonWorkspaceSettings nodeSettings = ((MetVueNode) levelNode).getSettings();

            if (nodeSettings.equals(settings)) {
                return levelNode;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * The scroll value is read before selecting and restored on a later event-queue pass, so the
     * viewport stays where it was after the selection changes.
     */
    private void selectPath(final TreePath[] treePaths) {
        JScrollBar scrollBar = this.getVerticalScrollBar();

        int scrollValue = -1;
        if (scrollBar != null) {
            scrollValue = scrollBar.getValue();
        }
        final int savedScrollValue = scrollValue;
        tree.setSelectionPaths(treePaths);
        if (scrollBar != null) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    scrollBar.setValue(savedScrollValue);
                }
            });
        }
    }

    public void updatedNode(Node node) {
        DefaultTreeModel treeModel = (DefaultTreeModel) tree.getModel();
        // Tells the model the node's row changed so it is rendered again.
        treeModel.nodeChanged(Visualizer.findVisualizer(node));
    }

    /**
     * At this point, it does NOT make a recursive / hierarchical
     * test for a parent to see if a given node is a child of the parent.
     * @param node an object to be tested whether it is a parent of the selected node
     * @return true if node is the parent of the selected node, otherwise false
     */
    public boolean isParentOfSelectedNode(Node node) {
        boolean result = false;

        if (node != null && node.getChildren() != null && node.getChildren().getNodes() != null) {
            // Only a single selection is considered, so this answers false when zero or several
            // nodes are selected.
            if (_selectedNodes != null && _selectedNodes.length == 1) {
                for (Node child : node.getChildren().getNodes()) {
                    if (child != null && child.equals(_selectedNodes[0])) {
                        result = true;
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Determines whether a group selection should be maintained.  The
     * selection is kept when the node and all currently selected nodes are
     * TIN file nodes, or all are MAP file nodes.
     * @param node the node to check
     * @return true if the group selection should be maintained
     */
    private boolean multiSelectionEnabled(Node node) {
        //if there have been more than one selected node and all
        //  of them are consistent types, allow selection
        //if there have been more than one selection and we
        //  have allowed node types, view has done the selecting
        if (node instanceof TinFileNode) {
            //check all currently selected nodes
            for (Node currentNode : _selectedNodes) {
                if (!(currentNode instanceof TinFileNode)) {
                    return false;
                }
            }
            return true;
        } else if (node instanceof MapFileNode) {
            //check all currently selected nodes
            for (Node currentNode : _selectedNodes) {
                if (!(currentNode instanceof MapFileNode)) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean includedInSelectedNodes(Node nodeToCheck) {
        if (this._selectedNodes != null) {
            for (Node currentNode : this._selectedNodes) {
                if (currentNode.equals(nodeToCheck)) {
                    return true;
                }
            }
        }
        return false;
    }
    

    @Override
    protected void selectionChanged(Node[] newSelectedNodes, ExplorerManager em) throws PropertyVetoException {
        //if doing multi-selection, let the tree view select the node
        if (newSelectedNodes != null && newSelectedNodes.length > 1) {
            // The first new node is checked against the previous selection, not against the other
            // new nodes. If that check fails, only the first node is kept.
            if (!this.multiSelectionEnabled(newSelectedNodes[0])) {
                newSelectedNodes = new Node[]{newSelectedNodes[0]};
            }

        }
        // The superclass is notified only when the selection really differs from the remembered
        // one.
        if (this.isSelectionChanged(newSelectedNodes)) {
            Node[] previouslySelectedNodes = this._selectedNodes;
            this._selectedNodes = newSelectedNodes;
            super.selectionChanged(newSelectedNodes, em);
        }
    }

    /**
     * Compares element by element in order, so the same nodes in another order count as a change.
     * A null array on either side always counts as a change.
     */
    private boolean isSelectionChanged(Node[] newNodes) {
        if (newNodes == null || this._selectedNodes == null) {
            return true;
        }

        if (newNodes.length != this._selectedNodes.length) {
            return true;
        }

        for (int i = 0; i < newNodes.length; i++) {
            if (!newNodes[i].equals(this._selectedNodes[i])) {
                return true;
            }
        }

        return false;
    }

    /**
     * raw mechanism to touch the nodes in the project tree:
     * expands all rows, then collapses them again
     */
    public void touchAllNodes() {
        // Starts at row 1, leaving the root row as it is. Everything is expanded first and then
        // collapsed again, so each node is shown by the view once.
        expandAllNodes(1, this.tree.getRowCount());
        collapseAllNodes(tree.getRowCount());
    }

    /**
     * Returns the property sets of the first selected node only, or null when nothing is selected.
     */
    public Node.PropertySet[] getPropertySetOfSelectedNode() {
        Node.PropertySet[] propSet = null;
        if (_selectedNodes != null && _selectedNodes.length > 0 && _selectedNodes[0] != null) {
            propSet = _selectedNodes[0].getPropertySets();
        }
        return propSet;

    }
}
