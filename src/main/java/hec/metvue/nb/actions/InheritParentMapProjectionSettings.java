/*
 * Menu action that makes a workspace settings node drop its own map projection and fall back to
 * its parent's. It is enabled only when the node has a parent and its projection is not already
 * inherited. If clearing fails, it logs the exception and shows an error dialog over the active
 * top component.
 */
package hec.metvue.nb.actions;

import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.logging.MetVueLogger;

import java.awt.event.ActionEvent;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.openide.windows.TopComponent;

public class InheritParentMapProjectionSettings extends AbstractAction
{
    ICommonWorkspaceSettings _workspaceSettings;

    public InheritParentMapProjectionSettings(ICommonWorkspaceSettings workspacesettingsNode, String debugNodeDescription)
    {
        super( "Inherit " + debugNodeDescription + " Map Projection");
        _workspaceSettings = workspacesettingsNode;
        // The enabled state is computed once here, so later changes to the settings do not update
        // it.
        setEnabled( !_workspaceSettings.isMapProjectionCoordinateConverterInherited() && _workspaceSettings.getParent() != null);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        TopComponent activeTopComponent = TopComponent.getRegistry().getActivated();
        try
        {
            // Both the adjusted projection coordinates and the converter are set to null; if the
            // first call throws, the second one is skipped.
            _workspaceSettings.setProjectionCoordinatesAdjustedForData(null);
            _workspaceSettings.setMapProjectionCoordinateConverter(null);
        }
        catch (Exception x)
        {
            MetVueLogger.log(InheritParentMapProjectionSettings.class.getName(),
                             _workspaceSettings.getDescriptiveName(),
                             Level.SEVERE, "An exception occurred while attempting to revert to inherited map projection settings", x);
            JOptionPane.showMessageDialog(activeTopComponent, "An exception occurred while attempting to revert to inherited map projection settings:" + x.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
    }
}
