/*
 * Provides one shared action that selects ZoomIn mode. Only getInstance creates it, under
 * synchronization. Its cursor hotspot is (6, 6), unlike the (8, 8) of the other modes.
 */
package hec.metvue.nb.actions;

import hec.metvue.util.interfaces.prefs.IWorkstationManager;

import java.awt.Point;

/**
 * Sets the left mouse button to the ZoomIn mode; the cursor is made from the action's icon.
 */
public class ZoomInAction extends MouseModeActionBase
{
    private static ZoomInAction _instance = null;

    /**
     * Created on first call and shared afterwards.
     */
    public static synchronized ZoomInAction getInstance()
    {
        if (_instance == null)
        {
            _instance = new ZoomInAction();
        }
        return _instance;
    }

    private ZoomInAction()
    {
        super("Zoom In Mode", "Set Left Mouse Button to Zoom In", "zoomIn.png", IWorkstationManager.MouseModeChoice.ZoomIn, new Point(6, 6));
    }
}
