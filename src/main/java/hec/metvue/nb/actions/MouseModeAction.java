package hec.metvue.nb.actions;

import hec.metvue.nb.ui.MouseModeButtonBar;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.openide.util.actions.Presenter;

public class MouseModeAction extends AbstractAction implements Presenter.Toolbar
{
    /**
     * Does nothing; the toolbar presenter handles user input
     *
     * @param evt event
     */
    @Override
    public void actionPerformed( ActionEvent evt )
    {
    }

    /**
     * 
     * @return mouse mode button bar
     */
    @Override
    public Component getToolbarPresenter()
    {
    	 // Every toolbar gets the same shared button bar instance.
    	 return MouseModeButtonBar.getInstance();
    }
}
