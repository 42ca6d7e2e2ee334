/*
 * Provides one shared action that selects Translate mode for the TIN. getInstance is its only
 * source, and the synchronized check guarantees concurrent first calls share a single instance.
 * The hotspot is (8, 8).
 */
package hec.metvue.nb.actions;

import hec.metvue.util.interfaces.prefs.IWorkstationManager;

import java.awt.Point;

/**
 * Sets the left mouse button to the Translate mode; the cursor is made from the action's icon.
 */
public class TranslateTinAction extends MouseModeActionBase
{
    private static TranslateTinAction _instance = null;

    /**
     * Created on first call and shared afterwards.
     */
    public static synchronized TranslateTinAction getInstance()
    {
        if (_instance == null)
        {
            _instance = new TranslateTinAction();
        }
        return _instance;
    }

    private TranslateTinAction()
    {
        super("Translate TIN Mode", "Set Left Mouse Button to Translate the TIN", "translate.png", IWorkstationManager.MouseModeChoice.Translate, new Point(8, 8));
    }
}
