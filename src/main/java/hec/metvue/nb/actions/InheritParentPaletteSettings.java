/*
 * Menu action that clears a workspace settings node's own palette name so the node uses its
 * parent's palette. It is enabled only when a parent exists and the palette is not already
 * inherited; failures are logged, with no dialog shown.
 */
package hec.metvue.nb.actions;

import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.logging.MetVueLogger;

import java.awt.event.ActionEvent;
import java.util.logging.Level;

import javax.swing.AbstractAction;

import org.openide.windows.TopComponent;

public class InheritParentPaletteSettings extends AbstractAction
{
    ICommonWorkspaceSettings _workspaceSettings;

    public InheritParentPaletteSettings(ICommonWorkspaceSettings workspaceSettings, String debugNodeDescription)
    {
        super("Inherit " + debugNodeDescription + " Palette");
        _workspaceSettings = workspaceSettings;
        // Computed once in the constructor, so it does not follow later changes to the settings.
        setEnabled(!_workspaceSettings.isPaletteNameInherited() && _workspaceSettings.getParent() != null);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        TopComponent activeTopComponent = TopComponent.getRegistry().getActivated();
        try
        {
            // Setting the name to null drops the node's own palette; any exception is caught and
            // logged, so it never leaves this method.
            _workspaceSettings.setPaletteName(null);
        }
        catch (Exception x)
        {
            MetVueLogger.log(InheritParentPaletteSettings.class.getName(),
                    _workspaceSettings.getDescriptiveName(),
                    Level.SEVERE, "An error occurred while attempting to revert to inherited palette settings", x);
            return;
        }
    }
}
