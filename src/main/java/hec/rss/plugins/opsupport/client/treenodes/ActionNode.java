/*
 * Leaf tree node holding an action command string, with its label as its name and an owner object
 * that can be replaced later. Its type is fixed to ACTION at construction, and getPathOrAction and
 * getAction both return the same stored command. Its context menu is built from the up, down and
 * remove actions of the selector passed in.
 */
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
 * Tree node that represents an action command.
 */
public class ActionNode extends DefaultMutableTreeNode implements AbstractNode {
    /**
     * Loaded once when the class loads and shared by every instance.
     */
    private static ImageIcon _icon = RmaImage.getImageIcon("Images/rss/treeIcons/osiAction.gif");
    private AbstractType _type;
    private String _action;
    private Object _owner;

    public ActionNode(String name, String action, Object owner)
    {
        super(name);
        _action = action;
        _type = AbstractType.ACTION;
        _owner = owner;
    }

    @Override
    public AbstractType getType() {
        return _type;
    }

    @Override
    public String getName()
    {
        return super.toString();
    }

    public String getAction()
    {
        return this._action;
    }

    @Override
    public Object getOwner()
    {
        return _owner;
    }

    @Override
    public Icon getIcon() {
        return _icon;
    }

    public void setOwner(Object owner)
    {
        _owner = owner;
    }

    @Override
	public String getPathOrAction()
    {
        return _action;
    }

    /**
     * Always a leaf, even if children were added, so the tree never shows it as expandable.
     */
    @Override
	public boolean isLeaf()
    {
        return true;
    }

    /**
     * @return a popup menu with up, down, and remove action options
     */
    @Override
	public JPopupMenu getPopupMenu(final OsiActionButtonSelector abs)
    {
        // With no selector there are no actions to offer, so no menu is returned.
        if ( abs == null ){ return null; }
        JPopupMenu popupMenu = new JPopupMenu();
        
        // Items appear in call order: up, then down, then remove.
        JMenuItem mnu = new JMenuItem( abs.getUpAction() );
        popupMenu.add( mnu );
        
        mnu = new JMenuItem( abs.getDownAction());
        popupMenu.add( mnu );
                
        mnu = new JMenuItem( abs.getRemoveAction());
        popupMenu.add( mnu );
        
        return popupMenu;
    }

}
