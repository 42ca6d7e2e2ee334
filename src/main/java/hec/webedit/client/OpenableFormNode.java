/*
 * Form tree node that has a key for finding it again among the tree's forms, and builds its own
 * popup menu for the actions object passed in.
 */
package hec.webedit.client;

import javax.swing.JPopupMenu;

import rma.swing.tree.RmaTreeModel;

/**
 * A form node the user opens from the tree (double click, Enter or its popup menu).
 */
public abstract class OpenableFormNode extends FormNode
{
    public OpenableFormNode(RmaTreeModel treeModel)
    {
        super(treeModel);
    }

    /**
     * What tells this form from the others in the tree; null when nothing does.
     */
    public abstract Object getKey();

    protected abstract void buildPopupMenu(JPopupMenu popupMenu, IWebEditNodeActions actions);

    /**
     * A new menu is built on every call, so each popup reflects the node's current state and the
     * actions object given.
     */
    public JPopupMenu getPopupMenu(IWebEditNodeActions actions)
    {
        JPopupMenu popupMenu = new JPopupMenu();
        buildPopupMenu(popupMenu, actions);
        return popupMenu;
    }
}
