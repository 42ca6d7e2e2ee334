/*
 * A static-only helper whose private constructor prevents instances; it returns the window
 * manager's main window as a Frame.
 */
package hec.metvue.nb.actions;

import java.awt.Frame;

import org.openide.windows.WindowManager;

/**
 * Window lookups for dialogs that need an owner.
 */
public final class WindowManagerHelper
{
    private WindowManagerHelper()
    {
    }

    /**
     * @return the application's main frame, the owner for modal dialogs
     */
    public static Frame getMainActiveFrame()
    {
        return WindowManager.getDefault().getMainWindow();
    }
}
