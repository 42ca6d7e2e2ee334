/*
 * Action that either opens and shows, or closes, the window registered under the id
 * "CommonPalette". The direction is fixed at construction and also sets the menu label.
 */
package hec.metvue.nb.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Opens or closes the common palette window, which holds the annotation templates.
 */
public class ActivatePaletteWindow extends AbstractAction
{
    /**
     * Fixed by the constructor; chooses open or close in actionPerformed.
     */
    boolean _open;

    /**
     * @param open true opens and shows the palette, false closes it
     */
    public ActivatePaletteWindow(boolean open)
    {
        super(open ? "Show Palette" : "Hide Palette");
        _open = open;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // The window is looked up on every invocation; when none is registered, the action does
        // nothing.
        TopComponent tc = WindowManager.getDefault().findTopComponent("CommonPalette");
        if (tc == null)
            return;
        if (_open)
        {
            tc.open();
            tc.requestVisible();
        }
        else
        {
            tc.close();
        }
    }
}
