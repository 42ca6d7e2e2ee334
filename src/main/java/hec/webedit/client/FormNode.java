/*
 * Base tree node of a form: subclasses give the window title, build the form's component panel and
 * save a panel back. The tree model is kept for subclasses to use.
 */
package hec.webedit.client;

import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.tree.DefaultMutableTreeNode;

import rma.swing.tree.RmaTreeModel;

/**
 * A form of the form tree: it builds the form's panel and saves it.
 */
public abstract class FormNode extends DefaultMutableTreeNode
{
    protected RmaTreeModel _treeModel;

    public FormNode(RmaTreeModel treeModel)
    {
        _treeModel = treeModel;
    }

    /**
     * The title of the form's window; null when the form has none.
     */
    public abstract String getTitle();

    public abstract WebEditComponentPanel buildPanel() throws FileNotFoundException;

    /**
     * Saves the form shown in the given panel.
     */
    public abstract void saveForm(WebEditComponentPanel panel) throws IOException;
}
