/*
 * Starts unchecked and disabled. initialize binds a manager, subscribes to its events and copies
 * the current value into the checked state. A press flips the value in the manager, and the
 * manager's matching event then updates the check mark from what the manager holds.
 */
package hec.metvue.nb.actions;

import hec.metvue.util.interfaces.prefs.IWorkstationManager;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Turns one setting of the workstation manager on and off; its selected state follows the manager.
 */
public abstract class ToggleSettingActionBase extends AbstractAction implements PropertyChangeListener
{
    private final String _eventName;
    private IWorkstationManager _workstationManager = null;

    /**
     * @param eventName the manager's event when the setting changes
     */
    protected ToggleSettingActionBase(String name, String eventName)
    {
        super(name);
        _eventName = eventName;
        putValue(Action.SELECTED_KEY, Boolean.FALSE);
        setEnabled(false);
    }

    /**
     * Binds the action to a workstation manager; binding the same manager again does nothing.
     */
    public void initialize(IWorkstationManager workstationManager)
    {
        // An early return for the same manager also avoids registering the listener twice.
        if (_workstationManager == workstationManager)
        {
            return;
        }
        if (_workstationManager != null)
        {
            // Detached from the old manager so its events no longer change this action's state.
            _workstationManager.removeWeakPropertyChangeListener(this);
        }
        _workstationManager = workstationManager;
        _workstationManager.addWeakPropertyChangeListener(this);
        setEnabled(true);
        putValue(Action.SELECTED_KEY, isOn(_workstationManager));
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // With no manager bound, a press does nothing.
        if (_workstationManager != null)
        {
            setOn(_workstationManager, !isOn(_workstationManager));
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        // Events for other settings are ignored; the value is read back from the manager, not
        // taken from the event.
        if (_eventName.equals(evt.getPropertyName()))
        {
            putValue(Action.SELECTED_KEY, isOn(_workstationManager));
        }
    }

    protected abstract boolean isOn(IWorkstationManager workstationManager);

    protected abstract void setOn(IWorkstationManager workstationManager, boolean on);
}
