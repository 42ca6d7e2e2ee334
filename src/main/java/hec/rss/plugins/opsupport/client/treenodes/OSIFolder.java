package hec.rss.plugins.opsupport.client.treenodes;

import hec.rss.plugins.opsupport.client.OsiActionButtonSelector;
import hec.rss.plugins.opsupport.model.AbstractType;
import hec.rss.plugins.opsupport.model.OpSupportConfig;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

import rma.swing.RmaImage;

/**
 *  Tree node to represent an OSI configuration
 */
public class OSIFolder extends DefaultMutableTreeNode implements OSITreeNode {

    private static ImageIcon _icon = RmaImage.getImageIcon("Images/Viewport.gif");
    private AbstractType _type;
    private OpSupportConfig _owner;

    /**
     * isLeaf is not overridden, so this node counts as a leaf while it has no children, unlike the
     * other folders.
     */
    public OSIFolder(String name, OpSupportConfig owner)
    {
        super(name);
        _owner = owner;
        // The configuration root is typed MASTER.
        _type = AbstractType.MASTER;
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

    @Override
    public OpSupportConfig getOwner()
    {
        return _owner;
    }

    public void setOwner(OpSupportConfig owner)
    {
        _owner = owner;
    }


    @Override
    public Icon getIcon()
    {
        return _icon;
    }

    /**
     *  User can reset all actions on a osi.
     * @param abs -used to reference Actions related to the OsiActionButtonSelector.
     *            For this node, only reset is used.
     * @return JPopupMenu
     * 
     */
    @Override
    public JPopupMenu getPopupMenu(final OsiActionButtonSelector abs)
    {
        // Requires a non-null abs, since its reset action is read directly; reset is the only
        // item.
        JPopupMenu popupMenu = new JPopupMenu();
        
        JMenuItem mnu = new JMenuItem( abs.getResetAction() );
        
        popupMenu.add( mnu );

        return popupMenu;
    }

}
