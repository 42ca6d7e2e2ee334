/*
 * Action that lets the user pick a map projection for the workspace. The dialog starts from the
 * current coordinate converter and the data-adjusted flag, and both values are written back to the
 * settings only on OK, so cancelling leaves the settings untouched. Failures are only logged; no
 * message is shown to the user.
 */
package hec.metvue.nb.actions;

import hec.metvue.gui.dialogs.coordsystems.MapProjectionSelectionDialog;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.logging.MetVueLogger;

import java.awt.event.ActionEvent;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class EditMapProjection extends AbstractAction
{	
	ICommonWorkspaceSettings _workspaceSettings;
	
	public EditMapProjection(ICommonWorkspaceSettings wsSettings)
	{
		super("Map Projection...");
		_workspaceSettings = wsSettings;
	}

	public void actionPerformed(ActionEvent e) 
	{ 
		TopComponent currentWindow = TopComponent.getRegistry().getActivated();
		
		try
		{
			MapProjectionSelectionDialog dialog = new MapProjectionSelectionDialog(WindowManager.getDefault().getMainWindow(),
				true, _workspaceSettings.getMapProjectionCoordinateConverter(), _workspaceSettings.isProjectionCoordinatesAdjustedForData());
			
			dialog.setLocationRelativeTo(SwingUtilities.windowForComponent(currentWindow));
			dialog.setVisible(true);
			int exitOption = dialog.getExitOption();
            // The flag is stored before the converter, and both come from the dialog's final
            // state; any other exit option keeps the previous projection.
            if (exitOption == JOptionPane.OK_OPTION)
            {
    			_workspaceSettings.setProjectionCoordinatesAdjustedForData(dialog.areCoordinatesInferredFromMapData());
            	_workspaceSettings.setMapProjectionCoordinateConverter(dialog.getCoordinateConverter());
            }
		}
		catch (Exception e2)
		{
			MetVueLogger.log(EditMapProjection.class.getName(), _workspaceSettings.getDescriptiveName(), Level.SEVERE, "An exception occurred while attempting to modify the settings", e2);
		}
	}

}
