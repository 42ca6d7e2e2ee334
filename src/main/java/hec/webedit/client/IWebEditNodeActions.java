package hec.webedit.client;

import java.io.File;

/**
 * What the form tree and the desktop ask of the frame that holds them.
 */
public interface IWebEditNodeActions
{
    /**
     * Lays the frame out again after forms were added or removed.
     */
    public void updateLayout();

    /**
     * The directory file choosers start in.
     */
    public File getStartingDirectory();

    /**
     * Shows the node's form on the desktop, or selects it when it is shown already.
     */
    public void addForm(OpenableFormNode node);

    /**
     * Takes the node's form off the desktop and the node out of the tree, without saving.
     */
    public void closeForm(OpenableFormNode node);
}
