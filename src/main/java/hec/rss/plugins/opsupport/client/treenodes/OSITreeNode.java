package hec.rss.plugins.opsupport.client.treenodes;

import hec.rss.plugins.opsupport.client.OsiActionButtonSelector;
import hec.rss.plugins.opsupport.model.AbstractType;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreeNode;

/**
 * Extends TreeNode so any implementation can sit in a Swing tree model. Each node supplies its own
 * type, icon, owner and context menu.
 */
public interface OSITreeNode extends TreeNode
{
    
    /**
     * What type of OSI construct this is.
     * @return AbstractType enum
     */
    public AbstractType getType();

    /**
     * @return Icon for JTree.
     */
    public Icon getIcon();

    /**
     * @return The object this node belongs to.
     */
    public Object getOwner();

    /**
     * @return Name of OSI construct.
     */
    public String getName();

    /**
     * Get the context menu for this tree node.
     * @param abs Used to pass in actions needed for context menu
     * @return The popup menu
     */
    public JPopupMenu getPopupMenu(final OsiActionButtonSelector abs);
}
