/*
 * Branch tree node for a tab, owned by an OpSupportTabConfig, with type TAB and no icon. Its
 * context menu matches ColumnFolder's: add and clear actions plus a "Disable Actions" checkbox
 * built from the owner's action scripts each time it is requested.
 */
package hec.rss.plugins.opsupport.client.treenodes;

import hec.rss.plugins.opsupport.client.OsiActionButtonSelector;
import hec.rss.plugins.opsupport.model.AbstractType;
import hec.rss.plugins.opsupport.model.OpSupportTabConfig;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 *  Tree node to represent an OSI Tab
 */
public class TabFolder extends DefaultMutableTreeNode implements OSITreeNode {

    private AbstractType _type;
    /**
     * Typed as OpSupportTabConfig, which getOwner returns directly so callers need no cast.
     */
    private OpSupportTabConfig _owner;

    public TabFolder(String name, OpSupportTabConfig owner)
    {
        super(name);
        _owner = owner;
        _type = AbstractType.TAB;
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
    public Icon getIcon()
    {
        // No image is kept for tabs, so callers of getIcon get null here.
        return null;
    }

    @Override
    public OpSupportTabConfig getOwner()
    {
        return _owner;
    }

    public void setOwner(OpSupportTabConfig owner)
    {
        _owner = owner;
    }

    /**
     *  Never a leaf node.
     * @return boolean
     */
    @Override
	public boolean isLeaf()
    {
        // Stays false even with zero children, so an empty tab is still treated as a branch.
        return false;
    }

    /**
     * Returns a pop up menu with options to: add, clear, and "disable" / enable actions.
     */
    @Override
    public JPopupMenu getPopupMenu(final OsiActionButtonSelector abs)
    {
        // abs must be non-null here, since its actions are read at once with no check.
        JPopupMenu popupMenu = new JPopupMenu();
        JMenuItem mnu = new JMenuItem( abs.getAddAction() );
        popupMenu.add( mnu );

        mnu = new JMenuItem( abs.getClearAction() );
        popupMenu.add( mnu );

        JCheckBoxMenuItem noActions = new JCheckBoxMenuItem("Disable Actions");
        // Checkbox state mirrors noActionsValue; with it true the box is checked and a click runs
        // the enable action, with it false a click runs the disable action.
        noActions.setSelected( _owner.getActionsScripts().noActionsValue() );
        if (noActions.getState())
        {
            noActions.addActionListener( abs.getEnableAction());
        } else
        {
            noActions.addActionListener( abs.getDisableAction());
        }
        // Added last, so the checkbox sits below add and clear.
        popupMenu.add( noActions );
        return popupMenu;
    }

}
