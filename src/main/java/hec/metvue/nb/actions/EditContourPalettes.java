/*
 * Menu action that opens the global palette dialog for the workspace settings it was built with.
 * The dialog is owned by the NetBeans main window and centred on the window of the activated
 * TopComponent. Any exception raised while building or showing the dialog is logged as SEVERE
 * under the workspace's descriptive name and is also shown to the user in an error message box.
 */
package hec.metvue.nb.actions;

import hec.metvue.gui.dialogs.palettes.PaletteDialog;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.logging.MetVueLogger;

import java.awt.event.ActionEvent;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

@SuppressWarnings("serial")
public class EditContourPalettes extends AbstractAction
{	
	/**
	 * Settings passed to the dialog and used to label log entries; set once in the constructor.
	 */
	ICommonWorkspaceSettings _workspaceSettings;
	
	public EditContourPalettes(ICommonWorkspaceSettings wsSettings)
	{
		super("Edit Global Palettes...");
		_workspaceSettings = wsSettings;
	}

	public void actionPerformed(ActionEvent e) 
	{ 
		TopComponent currentWindow = TopComponent.getRegistry().getActivated();
		
		try
		{
			PaletteDialog dialog = new PaletteDialog(WindowManager.getDefault().getMainWindow(), true, _workspaceSettings, false);
			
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
			MetVueLogger.log(EditContourPalettes.class.getName(), _workspaceSettings.getDescriptiveName(), Level.SEVERE, "An exception occurred while attempting to modify the settings", e2);
			JOptionPane.showMessageDialog(currentWindow, "An exception occurred while attempting to modify the settings:" + e2.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

}
