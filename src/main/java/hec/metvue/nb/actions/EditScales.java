/*
 * Action that opens the global scale dialog for the held workspace settings. Unlike the palette
 * action, the dialog is owned by the window that contains the activated TopComponent rather than
 * by the main window. An exception is only logged as SEVERE and is not shown to the user.
 */
package hec.metvue.nb.actions;

import hec.metvue.gui.dialogs.scaleeditors.ScaleDialog;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.logging.MetVueLogger;

import java.awt.event.ActionEvent;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.openide.windows.TopComponent;

@SuppressWarnings("serial")
public class EditScales extends AbstractAction
{	
	ICommonWorkspaceSettings _workspaceSettings;
	
	public EditScales(ICommonWorkspaceSettings wsSettings)
	{
		super("Edit Global Scales...");
		_workspaceSettings = wsSettings;
	}

	public void actionPerformed(ActionEvent e) 
	{ 
		TopComponent currentWindow = TopComponent.getRegistry().getActivated();
		
		try
		{
			// The same ancestor window serves as the owner here and as the anchor for positioning
			// on the next line.
			ScaleDialog dialog = new ScaleDialog(SwingUtilities.windowForComponent(currentWindow), true, _workspaceSettings, false);
			
			dialog.setLocationRelativeTo(SwingUtilities.windowForComponent(currentWindow));
			dialog.setVisible(true);
			int exitOption = dialog.getExitOption();
            if (exitOption == JOptionPane.OK_OPTION)
            {
    			//Nothing to do here yet
            }
		}
		catch (Exception e2)
		{
			MetVueLogger.log(EditScales.class.getName(), _workspaceSettings.getDescriptiveName(), Level.SEVERE, "An exception occurred while attempting to modify the settings", e2);
		}
	}

}
