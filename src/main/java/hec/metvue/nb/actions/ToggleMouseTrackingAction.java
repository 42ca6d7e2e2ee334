/*
 * Provides one shared toggle tied to the manager's mouse tracking flag. The base class flips the
 * flag through setOn and re-reads it through isOn when the manager fires mousetrackingchanged. The
 * toggle stays disabled until initialize binds a manager.
 */
package hec.metvue.nb.actions;

import hec.metvue.util.interfaces.prefs.IWorkstationManager;

/**
 * Turns the display of the cursor position in the other map windows on and off.
 */
public class ToggleMouseTrackingAction extends ToggleSettingActionBase
{
    private static ToggleMouseTrackingAction _instance = null;

    public static synchronized ToggleMouseTrackingAction getInstance()
    {
        if (_instance == null)
        {
            _instance = new ToggleMouseTrackingAction();
        }
        return _instance;
    }

    private ToggleMouseTrackingAction()
    {
        super("Mouse Tracking", "mousetrackingchanged");
    }

    @Override
    protected boolean isOn(IWorkstationManager workstationManager)
    {
        return workstationManager.isEnableMouseTracking();
    }

    @Override
    protected void setOn(IWorkstationManager workstationManager, boolean on)
    {
        workstationManager.setEnableMouseTracking(on);
    }
}
