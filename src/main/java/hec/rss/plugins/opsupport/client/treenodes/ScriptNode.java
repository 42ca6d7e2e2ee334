package hec.rss.plugins.opsupport.client.treenodes;

import hec.rss.plugins.opsupport.client.OsiActionButtonSelector;
import hec.rss.plugins.opsupport.model.AbstractType;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

import rma.swing.RmaImage;

/**
 *  Tree node to represent an OSI script.
 */
public class ScriptNode extends DefaultMutableTreeNode implements AbstractNode
{
    /**
     * Loaded once and shared by every script node.
     */
    private static ImageIcon _icon = RmaImage.getImageIcon("Images/rss/treeIcons/osiScript.gif");

    /**
     * Set at field initialisation with no setter, so a script node always reports SCRIPT.
     */
    private AbstractType _type = AbstractType.SCRIPT;
    private String _path;
    private Object _owner;

    /**
     *  This node contains the path to script that is associated with it.
     * @param label - text that will be displayed for node
     * @param path  - full path to the script associated with this node
     * @param owner - object associated with this node
     */
    public ScriptNode(String label, String path, Object owner)
    {
        super(label);
        // Stored as given; getPathOrAction returns it unchanged.
        this._path = path;
        this._owner = owner;
    }

    @Override
    public AbstractType getType() {
        return _type;
    }

    @Override
    public String getPathOrAction()
    {
        return _path;
    }

    @Override
    public String getName()
    {
        return super.toString();
    }

    @Override
    public Object getOwner()
    {
        return _owner;
    }

    @Override
    public Icon getIcon()
    {
        return _icon;
    }

    public void setOwner(Object owner)
    {
        _owner = owner;
    }


    @Override
	public boolean isLeaf()
    {
        // Always a leaf whatever its children, so the tree draws it without an expander.
        return true;
    }

    /**
     * Get the context menu for this tree node.
     * @param abs Used to pass in actions needed for context menu: up, down and remove.
     * @return The popup menu
     */
    @Override
	public JPopupMenu getPopupMenu(final OsiActionButtonSelector abs)
    {        
        // Without a selector there are no actions to offer, so callers must handle a null menu.
        if ( abs == null ){ return null; }
        JPopupMenu popupMenu = new JPopupMenu();
        
        // Same up, down, remove order as ActionNode, so both leaf kinds offer the same menu.
        JMenuItem mnu = new JMenuItem( abs.getUpAction() );
        popupMenu.add( mnu );
        
        mnu = new JMenuItem( abs.getDownAction());
        popupMenu.add( mnu );
                
        mnu = new JMenuItem( abs.getRemoveAction());
        popupMenu.add( mnu );
        
        return popupMenu;
    }

}
