package hec.metvue.nb.actions;

import hec.metvue.util.interfaces.prefs.IWorkstationManager;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Turns the display of the cursor position in the other map windows on and off; its selected state follows the workstation manager.
 */
public class ToggleMouseTrackingAction extends AbstractAction implements PropertyChangeListener
{
    private static ToggleMouseTrackingAction _instance = null;
    private IWorkstationManager _workstationManager = null;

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
        super("Mouse Tracking");
        putValue(Action.SELECTED_KEY, Boolean.FALSE);
        setEnabled(false);
    }

    /**
     * Binds the action to a workstation manager; binding the same manager again does nothing.
     */
    public void initialize(IWorkstationManager workstationManager)
    {
        if (_workstationManager == workstationManager)
        {
            return;
        }
        if (_workstationManager != null)
        {
            _workstationManager.removeWeakPropertyChangeListener(this);
        }
        _workstationManager = workstationManager;
        _workstationManager.addWeakPropertyChangeListener(this);
        setEnabled(true);
        putValue(Action.SELECTED_KEY, _workstationManager.isEnableMouseTracking());
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (_workstationManager != null)
        {
            _workstationManager.setEnableMouseTracking(!_workstationManager.isEnableMouseTracking());
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        if ("mousetrackingchanged".equals(evt.getPropertyName()))
        {
            putValue(Action.SELECTED_KEY, _workstationManager.isEnableMouseTracking());
        }
    }
}
