/*
 * Provides one shared action that selects Scale mode for the TIN. Only getInstance can create it,
 * and synchronization makes concurrent first calls share one instance. The hotspot is (8, 8).
 */
package hec.metvue.nb.actions;

import hec.metvue.util.interfaces.prefs.IWorkstationManager;

import java.awt.Point;

/**
 * Sets the left mouse button to the Scale mode; the cursor is made from the action's icon.
 */
public class ScaleTinAction extends MouseModeActionBase
{
    private static ScaleTinAction _instance = null;

    /**
     * Created on first call and shared afterwards.
     */
    public static synchronized ScaleTinAction getInstance()
    {
        if (_instance == null)
        {
            _instance = new ScaleTinAction();
        }
        return _instance;
    }

    private ScaleTinAction()
    {
        super("Scale TIN Mode", "Set Left Mouse Button to Scale the TIN", "scale.png", IWorkstationManager.MouseModeChoice.Scale, new Point(8, 8));
    }
}
