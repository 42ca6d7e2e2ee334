/*
 * Menu action that clears a workspace settings node's own scale name so the node uses its parent's
 * scale. It is enabled only when a parent exists and the scale is not already inherited; failures
 * are logged, with no dialog shown.
 */
package hec.metvue.nb.actions;

import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.logging.MetVueLogger;

import java.awt.event.ActionEvent;
import java.util.logging.Level;

import javax.swing.AbstractAction;

import org.openide.windows.TopComponent;

public class InheritParentScaleSettings extends AbstractAction
{
    ICommonWorkspaceSettings _workspaceSettings;

    public InheritParentScaleSettings(ICommonWorkspaceSettings workspaceSettings, String debugNodeDescription)
    {
        super("Inherit " + debugNodeDescription + " Scale");
        _workspaceSettings = workspaceSettings;
        // Computed once in the constructor, so it does not follow later changes to the settings.
        setEnabled(!_workspaceSettings.isScaleNameInherited() && _workspaceSettings.getParent() != null);

    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        TopComponent activeTopComponent = TopComponent.getRegistry().getActivated();
        try
        {
            // Setting the name to null drops the node's own scale; any exception is caught and
            // logged, so it never leaves this method.
            _workspaceSettings.setScaleName(null);
        }
        catch (Exception x)
        {
            MetVueLogger.log(InheritParentScaleSettings.class.getName(),
                    _workspaceSettings.getDescriptiveName(),
                    Level.SEVERE, "An exception occurred while attempting to revert to inherited scale settings", x);
            return;
        }
    }
}
