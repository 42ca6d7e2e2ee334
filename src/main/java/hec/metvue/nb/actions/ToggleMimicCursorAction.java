/*
 * Provides one shared toggle tied to the manager's mimic cursor flag. The base class flips the
 * flag through setOn and re-reads it through isOn when the manager fires mimicmousecursorchanged.
 * The toggle stays disabled until initialize binds a manager.
 */
package hec.metvue.nb.actions;

import hec.metvue.util.interfaces.prefs.IWorkstationManager;

/**
 * Turns drawing a copy of the cursor in the other map windows on and off.
 */
public class ToggleMimicCursorAction extends ToggleSettingActionBase
{
    private static ToggleMimicCursorAction _instance = null;

    public static synchronized ToggleMimicCursorAction getInstance()
    {
        if (_instance == null)
        {
            _instance = new ToggleMimicCursorAction();
        }
        return _instance;
    }

    private ToggleMimicCursorAction()
    {
        super("Mimic Mouse Cursor", "mimicmousecursorchanged");
    }

    @Override
    protected boolean isOn(IWorkstationManager workstationManager)
    {
        return workstationManager.isMimicMouseCursor();
    }

    @Override
    protected void setOn(IWorkstationManager workstationManager, boolean on)
    {
        workstationManager.setMimicMouseCursor(on);
    }
}
