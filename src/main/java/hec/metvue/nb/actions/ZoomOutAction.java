/*
 * Provides one shared action that makes the left mouse button zoom out, handing its label,
 * tooltip, icon file, mouse mode and point to MouseModeActionBase.
 */
package hec.metvue.nb.actions;

import hec.metvue.util.interfaces.prefs.IWorkstationManager;

import java.awt.Point;

/**
 * Sets the left mouse button to the ZoomOut mode; the cursor is made from the action's icon.
 */
public class ZoomOutAction extends MouseModeActionBase
{
    private static ZoomOutAction _instance = null;

    /**
     * Created on first call and shared afterwards.
     */
    public static synchronized ZoomOutAction getInstance()
    {
        // getInstance is synchronized, so two threads making the first call at once still build
        // one instance.
        if (_instance == null)
        {
            _instance = new ZoomOutAction();
        }
        return _instance;
    }

    private ZoomOutAction()
    {
        super("Zoom Out Mode", "Set Left Mouse Button to Zoom Out", "zoomOut.png", IWorkstationManager.MouseModeChoice.ZoomOut, new Point(6, 6));
    }
}
