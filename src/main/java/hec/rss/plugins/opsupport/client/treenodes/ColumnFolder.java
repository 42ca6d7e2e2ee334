/*
 * Branch tree node for a column whose owner is an OpSupportModelVariable, so getOwner and setOwner
 * use that type instead of Object. Its context menu offers the selector's add and clear actions
 * plus a "Disable Actions" checkbox whose state is read from the owner's action scripts each time
 * the menu is built.
 */
package hec.rss.plugins.opsupport.client.treenodes;

import hec.rss.plugins.opsupport.client.OsiActionButtonSelector;
import hec.rss.plugins.opsupport.model.AbstractType;
import hec.rss.plugins.opsupport.model.OpSupportModelVariable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

import rma.swing.RmaImage;

/**
 *  Tree node to represent an OSI column
 */
public class ColumnFolder extends DefaultMutableTreeNode implements OSITreeNode {

    private static ImageIcon _icon = RmaImage.getImageIcon("Images/Line.gif");
    private AbstractType _type;
    /**
     * The covariant return type of getOwner exposes this narrower type, so callers can reach its
     * action scripts without a cast.
     */
    private OpSupportModelVariable _owner;

    public ColumnFolder(String name, OpSupportModelVariable owner)
    {
        super(name);
        _owner = owner;
        _type = AbstractType.COLUMN;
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
    public OpSupportModelVariable getOwner()
    {
        return _owner;
    }

    public void setOwner(OpSupportModelVariable owner)
    {
        _owner = owner;
    }

    @Override
    public Icon getIcon()
    {
        return _icon;
    }

    /**
     *  A column folder is never a leaf
     */
    @Override
	public boolean isLeaf()
    {
        return false;
    }

    /**
     * Returns a pop up menu with options to: add, clear, and "disable" / enable actions.
     */
    @Override
    public JPopupMenu getPopupMenu(final OsiActionButtonSelector abs)
    {
        // A null selector yields no menu; past this check _owner and its action scripts must be
        // non-null, because they are read directly.
        if ( abs == null ){ return null; }
        JPopupMenu popupMenu = new JPopupMenu();

        JMenuItem mnu = new JMenuItem( abs.getAddAction() );
        popupMenu.add( mnu );
        
        mnu = new JMenuItem(abs.getClearAction());
        popupMenu.add( mnu );
        
        JCheckBoxMenuItem noActions = new JCheckBoxMenuItem("Disable Actions");
        // The checkbox mirrors noActionsValue when the menu is built, so a stale menu could show
        // an old state.
        noActions.setSelected( _owner.getActionsScripts().noActionsValue() );
        // The listener is picked from the current state so a click flips it: if noActionsValue is
        // true the box shows checked and the enable action is attached; if false, the disable
        // action is.
        if (noActions.getState())
        {
            noActions.addActionListener( abs.getEnableAction());
        } else
        {
            noActions.addActionListener( abs.getDisableAction());
        }
        popupMenu.add( noActions );

        return popupMenu;
    }

}
