/*
 * Folder tree node of type ACTIONS whose label is its name and whose owner can be replaced after
 * construction. It reports itself as a branch and offers a context menu with the selector's clear
 * and reset actions.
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
 *  Tree node folder that will hold action commands (ActionNode children)
 */
public class ActionsFolder extends DefaultMutableTreeNode implements OSITreeNode
{

    /**
     * Loaded once and shared by every instance; ScriptsFolder loads the same image file.
     */
    private static ImageIcon _icon = RmaImage.getImageIcon("Images/rss/treeIcons/osiActions.gif");
    private AbstractType _type;
    private Object _owner;

    public ActionsFolder(String name, Object owner)
    {
        super(name);
        _owner = owner;
        _type = AbstractType.ACTIONS;
    }

    @Override
    public AbstractType getType() {
        return _type;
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
    public String getName()
    {
        return super.toString();
    }

    /**
     * Stays false even with zero children, so an empty folder is still treated as a branch rather
     * than a leaf.
     */
    @Override
    public boolean isLeaf()
    {
        return false;
    }

    /**
     * Creates a popup menu with two options: clear and reset
     */
    @Override
    public JPopupMenu getPopupMenu(final OsiActionButtonSelector abs)
    {
        // Without a selector this returns null rather than an empty menu.
        if ( abs == null ){ return null; }
        JPopupMenu popupMenu = new JPopupMenu();
        
        JMenuItem mnu = new JMenuItem( abs.getClearAction() );
        mnu.setEnabled(true);
        popupMenu.add( mnu );

        // Clear comes first and reset second, following the order of the add calls.
        mnu = new JMenuItem( abs.getResetAction() );
        mnu.setEnabled(true);
        popupMenu.add( mnu );
        
        return popupMenu;
    }

}
