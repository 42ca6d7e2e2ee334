/*
 * Provides one shared action that selects Pan mode. The private constructor leaves getInstance as
 * the only way to obtain it, and the synchronized check means concurrent first calls still create
 * just one.
 */
package hec.metvue.nb.actions;

import hec.metvue.util.interfaces.prefs.IWorkstationManager;

import java.awt.Point;

/**
 * Sets the left mouse button to the Pan mode; the cursor is made from the action's icon.
 */
public class PanAction extends MouseModeActionBase
{
    private static PanAction _instance = null;

    /**
     * Created on first call and shared afterwards.
     */
    public static synchronized PanAction getInstance()
    {
        if (_instance == null)
        {
            _instance = new PanAction();
        }
        return _instance;
    }

    private PanAction()
    {
        super("Pan Mode", "Set Left Mouse Button to Pan", "pan.png", IWorkstationManager.MouseModeChoice.Pan, new Point(8, 8));
    }
}
