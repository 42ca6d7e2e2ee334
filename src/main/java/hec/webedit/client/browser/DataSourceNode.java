/*
 * Abstract tree node for DataCustomizer's sources. Subclasses build the popup menu for their row
 * and turn their child pathnames into column models for a time window. removeNode detaches the
 * node through the tree model given at construction, so the tree is told about the removal.
 */
package hec.webedit.client.browser;

import java.awt.Component;
import java.util.Date;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

import rma.swing.tree.RmaTreeModel;

/**
 * Base of the data source nodes of a data tree (a DSS file, the DBI server); their children are
 * the pathnames chosen from that source.
 */
public abstract class DataSourceNode extends DefaultMutableTreeNode
{
    protected RmaTreeModel _treeModel;

    public DataSourceNode(RmaTreeModel treeModel)
    {
        _treeModel = treeModel;
    }

    public abstract JPopupMenu getPopupMenu(Component parent);

    /**
     * One column model per child pathname, over the given time window.
     */
    public abstract List getColumnDataList(Date startDate, Date endDate);

    /**
     * Takes this node out of its tree.
     */
    public void removeNode()
    {
        // A node that is already detached is left alone, because removeNodeFromParent needs a
        // parent.
        if (getParent() != null)
            _treeModel.removeNodeFromParent(this);
    }
}
