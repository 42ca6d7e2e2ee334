/*
 * Tree folder node that groups global variables of one type. Its label is the type's string
 * followed by " Variables". It always reports itself as a non-leaf, and on a popup request it
 * shows a menu with a new-variable action for its type.
 */
package hec.rss.client.globalvariable;

import hec.rss.model.globalvariable.GlobalVariableType;

import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

public class GlobalVarTreeFolder extends DefaultMutableTreeNode implements GlobalVariableTreeNodeInterface
{
    private JPopupMenu _popUpMenu;
    private GlobalVariableEditor _gve;
    private GlobalVariableType _type;
    private Icon _icon;
    
    public GlobalVarTreeFolder(GlobalVariableEditor gve, GlobalVariableType type)
    {
        // The label comes from the type's toString, so the type must not be null.
        super(type.toString() + " Variables");
        _type = type;
        _gve = gve;
    }

    private void addNewVariableItem() 
	{
		JMenuItem item;
		item = new JMenuItem(new NewGlobalVariableAction(_gve, _type));
		_popUpMenu.add(item);
	}
    
    @Override
    public boolean isLeaf()
    {
        // Always false, so the node is drawn as a folder even with no children.
        return false;
    }

    private void buildPopupMenu() 
	{
		_popUpMenu = new JPopupMenu();
		addNewVariableItem();
	}
    @Override
    public void displayPopupMenu(MouseEvent evt)
    {
        // The menu is rebuilt on every request, each time with a new action bound to this folder's
        // editor and type.
        buildPopupMenu();
        _popUpMenu.show(evt.getComponent(), evt.getX(), evt.getY());
    }

    @Override
    public String getName()
    {
        // The folder has an empty name and usage type; its type's text is reported only through
        // getDescription.
        return "";
    }

    @Override
    public String getDescription()
    {
        return _type.toString();
    }

    @Override
    public String getUsageType()
    {
        return "";
    }

    @Override
    public GlobalVariableType getType()
    {
        // Returns null, not the stored type, so the folder gives no type through this method.
        return null;
    }

    public Icon getIcon()
    {
        return _icon;
    }

    public void setIcon(Icon icon)
    {
        this._icon = icon;
    }
}
