package hec.metvue.nb.actions;

import hec.metvue.util.interfaces.prefs.IWorkstationManager;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Turns drawing a copy of the cursor in the other map windows on and off; its selected state follows the workstation manager.
 */
public class ToggleMimicCursorAction extends AbstractAction implements PropertyChangeListener
{
    private static ToggleMimicCursorAction _instance = null;
    private IWorkstationManager _workstationManager = null;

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
        super("Mimic Mouse Cursor");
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
        putValue(Action.SELECTED_KEY, _workstationManager.isMimicMouseCursor());
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (_workstationManager != null)
        {
            _workstationManager.setMimicMouseCursor(!_workstationManager.isMimicMouseCursor());
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        if ("mimicmousecursorchanged".equals(evt.getPropertyName()))
        {
            putValue(Action.SELECTED_KEY, _workstationManager.isMimicMouseCursor());
        }
    }
}
