package hec.rss.plugins.opsupport.client.treenodes;

import hec.rss.plugins.opsupport.client.OsiActionButtonSelector;
import hec.rss.plugins.opsupport.model.AbstractType;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

import rma.swing.RmaImage;

/**
 *  Tree node to represent a folder to hold scriptNodes (ScriptNode)
 *
 */
public class ScriptsFolder extends DefaultMutableTreeNode implements OSITreeNode
{

    /**
     * Uses the same image as ActionsFolder, so both folder kinds look alike.
     */
    private static ImageIcon _icon = RmaImage.getImageIcon("Images/rss/treeIcons/osiActions.gif");
    private AbstractType _type;
    private Object _owner;

    public ScriptsFolder(String name, Object owner)
    {
        super(name);
        _owner = owner;
        _type = AbstractType.SCRIPTS;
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

    public void setOwner(Object owner)
    {
        _owner = owner;
    }

    @Override
    public Icon getIcon()
    {
        return _icon;
    }

    @Override
    public String getName()
    {
        return super.toString();
    }


    @Override
    public boolean isLeaf()
    {
        // Reported as a non-leaf even when empty, so it keeps its folder look.
        return false;
    }

    /**
     *  There are no menu items associated with this node.
     * @return an empty popup menu, or null if abs is null
     */
    @Override
    public JPopupMenu getPopupMenu(final OsiActionButtonSelector abs)
    {
        
        // A null selector gives null, while any other selector gives a menu with no items. Callers
        // must handle both cases.
        if ( abs == null ){ return null; }
        JPopupMenu popupMenu = new JPopupMenu();
                
        return popupMenu;
    }

}
