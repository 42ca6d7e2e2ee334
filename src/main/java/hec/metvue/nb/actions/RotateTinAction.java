/*
 * Provides one shared action that selects Rotate mode for the TIN. The private constructor leaves
 * getInstance as the only source, and synchronization makes racing first calls create a single
 * instance. The hotspot is (8, 8).
 */
package hec.metvue.nb.actions;

import hec.metvue.util.interfaces.prefs.IWorkstationManager;

import java.awt.Point;

/**
 * Sets the left mouse button to the Rotate mode; the cursor is made from the action's icon.
 */
public class RotateTinAction extends MouseModeActionBase
{
    private static RotateTinAction _instance = null;

    /**
     * Created on first call and shared afterwards.
     */
    public static synchronized RotateTinAction getInstance()
    {
        if (_instance == null)
        {
            _instance = new RotateTinAction();
        }
        return _instance;
    }

    private RotateTinAction()
    {
        super("Rotate TIN Mode", "Set Left Mouse Button to Rotate the TIN", "rotate.png", IWorkstationManager.MouseModeChoice.Rotate, new Point(8, 8));
    }
}
