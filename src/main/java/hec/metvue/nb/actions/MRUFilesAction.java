/*
 * Acts only as a menu entry: the menu asks for getMenuPresenter, which builds an MRUFilesMenu
 * carrying this action and its localized name.
 */
package hec.metvue.nb.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

import org.openide.util.actions.Presenter;

/**
 * Menu entry whose presenter lists the most recently used project files.
 */
public final class MRUFilesAction extends AbstractAction implements Presenter.Menu
{
    public MRUFilesAction()
    {
        super(Bundle.CTL_MRUFilesAction());
    }

    /**
     * Does nothing; the items of the presenter open the files.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
    }

    @Override
    public JMenuItem getMenuPresenter()
    {
        // Each call builds a new menu object, so every place that asks gets its own.
        return new MRUFilesAction$MRUFilesMenu(this, Bundle.CTL_MRUFilesAction());
    }
}
