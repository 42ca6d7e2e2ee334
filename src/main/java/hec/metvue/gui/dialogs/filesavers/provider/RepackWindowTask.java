/*
 * Runnable that resizes the panel's window to fit its current contents and then revalidates the
 * panel. When the panel has no window ancestor, it only revalidates.
 */
package hec.metvue.gui.dialogs.filesavers.provider;

import java.awt.Component;
import java.awt.Window;

/**
 * Packs the window holding the panel again once the swapped options panel has been laid out.
 */
class RepackWindowTask implements Runnable
{
    final SaveTinProjectionPanel outer;
    private final Component _ancestor;

    /**
     * @param ancestor the panel's window, or null when it has none
     */
    RepackWindowTask(SaveTinProjectionPanel outer, Component ancestor)
    {
        this.outer = outer;
        _ancestor = ancestor;
    }

    @Override
    public void run()
    {
        // instanceof is false for null, so a panel not yet placed in a window skips the pack and
        // is only revalidated.
        if (_ancestor instanceof Window)
        {
            ((Window) _ancestor).pack();
        }
        outer.revalidate();
    }
}
