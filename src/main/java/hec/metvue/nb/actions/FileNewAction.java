/*
 * Creates a new MetVue project and switches the application to it. The action first records the
 * current preferences file in the recent-files list. It then asks for a target file through a
 * chooser that remembers its last directory in a static field. Switching goes through
 * changeProjectFiles, which FileOpenAction also uses. Once the user agrees to save, open session
 * windows are force-closed, the old project is saved, and map, converter, geometry and provider
 * caches are flushed. The workstation manager is then rebuilt from the new file and the tree view
 * is reset.
 */
package hec.metvue.nb.actions;

import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.mru.MRUFilesOptions;
import hec.metvue.nb.topcomponents.ViewRainSessionTopComponent;
import hec.metvue.nb.topcomponents.WorkstationTreeViewTopComponent;
import hec.metvue.util.conversion.v2.GeotoolsCoordinateConverter;
import hec.metvue.util.geo.io.GeoDataIO;
import hec.metvue.util.geometry.GeometryCache;
import hec.metvue.util.interfaces.prefs.IWorkSession;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.ioprovider.IoProviderRegistry;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.logging.MetVueLogger;

import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.openide.windows.WindowManager;

public final class FileNewAction implements ActionListener {
	/**
	 * Parent directory of the last file returned by selectNewFile; null until then, in which case
	 * the project directory is used instead.
	 */
	private static String lastDirectory = null;
	
    @Override
    public void actionPerformed(ActionEvent e)
    {
    	try
    	{
    		File previousFile = WorkstationManager.getWorkstationManager().getPreferencesFile();
            MRUFilesOptions.getInstance().addFile(previousFile.getAbsolutePath());
    	}
    	catch (Exception exc)
    	{
    	}
    	// A null result means the user cancelled, declined to overwrite, or the overwrite check
    	// failed; nothing changes in that case.
    	File selectedFile = FileNewAction.selectNewFile("Create", "Create New MetVue Project File");
    	if (selectedFile != null)
    	{
    		FileNewAction.changeProjectFiles(selectedFile);
        	MRUFilesOptions.getInstance().addFile(selectedFile.getAbsolutePath());
    	}
    }
    
    /**
     * Does nothing when there is no workstation manager or when the save prompt returns false. On
     * any exception the file is reported as invalid in the log and in a dialog, the tree view is
     * reset and the file is dropped from the recent-files list; errors from that recovery are
     * ignored.
     */
    public static void changeProjectFiles(File projectFile)
    {
    	try
    	{
    		if (WorkstationManager.getWorkstationManager() == null)
    		{
    			return;
    		}
    		if (PromptForSaveAction.promptForSave(WorkstationManager.getWorkstationManager()))
    		{
		    	// The old project is closed, saved and its caches cleared before
		    	// resetWorkStationManager loads the new file.
		    	closeCurrentProjectFile();
		    	
		    	// Here is the heart of the project file switch
	        	WorkstationManager.resetWorkStationManager(projectFile);
	        	WorkstationTreeViewTopComponent.getDefault().componentReset();
    		}
    	}
    	catch (Exception e3)
    	{
        	MetVueLogger.log(FileNewAction.class.getName(), null, Level.SEVERE, "The file " + projectFile.getAbsolutePath() + " is not a valid MetVue configuration file", e3);
        	JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
        		"The file " + projectFile.getAbsolutePath() + " is not a valid MetVue configuration file. Error: " + e3.getMessage(),
        		"Error", JOptionPane.ERROR_MESSAGE);
        	try
        	{
        		WorkstationTreeViewTopComponent.getDefault().componentReset();
        		MRUFilesOptions.getInstance().removeFile(projectFile.getAbsolutePath());
        	}
        	catch (Exception e4)
        	{
        		// ignore
        	}
    	}
    }
    
    /**
     * Only active sessions have windows to close. Each window is looked up in the session's weak
     * properties under the simple name of ViewRainSessionTopComponent, and sessions without one
     * are skipped.
     */
    private static void closeCurrentProjectFile()
	throws Exception
    {
    	if (WorkstationManager.getWorkstationManager() != null)
    	{
        	// close all existing window
        	List<IWorkSession> workSessions = WorkstationManager.getWorkstationManager().getWorkSessions();
        	for (IWorkSession workSession : workSessions)
        	{
        		// Force-close the window of each active session
        		if (workSession.isActive())
        		{
        			ViewRainSessionTopComponent vrTC = (ViewRainSessionTopComponent)workSession.
        					getWeakProperties().get(ViewRainSessionTopComponent.class.getSimpleName());
        			try
        			{
	        			if (vrTC != null)
	        			{
	            			vrTC.setSkipCallDeactivateOnClose(true);
	        				vrTC.forceClose();
	        			}
        			}
        			catch (Exception trace)
        			{
        				throw (trace);
        			}
        		}
        	}
        	// Save the current project before it is replaced
        	SaveProjectAction.saveCurrentProject();
    	}
    	
    	// Flush the cache
    	GeoDataIO.clearMapCache();
    	// The caches are cleared even when there is no workstation manager, and every registered
    	// IO provider releases its cached resources.
    	GeotoolsCoordinateConverter.clearCachedCoordinateConverters();
    	GeometryCache.flushCache();
    	for (ITINProvider provider : IoProviderRegistry.getIOProviders())
    	{
    		provider.releaseCachedResources();
    	}
   			
    }
    
    /**
     * Returns the chosen file, or null if the chooser is cancelled, the user declines to
     * overwrite, or the path cannot be resolved. An existing file is deleted on YES before it is
     * returned.
     */
    public static File selectNewFile(String approveText, String dialogTitle)
    {
        File selectedFile = null;
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setMultiSelectionEnabled(false);
        if (lastDirectory != null)
        {
        	fileChooser.setCurrentDirectory(new File(lastDirectory));
        }
        else
        {
        	File projDirFile = WorkstationManager.getWorkstationManager().getProjectDirectory();
        	if (projDirFile != null)
        	{
        		fileChooser.setCurrentDirectory(projDirFile);
        	}
        }
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setApproveButtonText(approveText);
        fileChooser.setDialogTitle(dialogTitle);
        
        // Apply the *.metvue file filter
        FileNameExtensionFilter metvueFileFilter = new FileNameExtensionFilter("MetVue Projects", "metvue");
        fileChooser.addChoosableFileFilter(metvueFileFilter);
        fileChooser.setFileFilter(metvueFileFilter);
        
        if (fileChooser.showOpenDialog(WindowManager.getDefault().getMainWindow()) == JFileChooser.APPROVE_OPTION)
        {
            selectedFile = fileChooser.getSelectedFile();
            // The extension is added only when the name has no dot at all: "storm" becomes
            // "storm.metvue", while "storm.v2" is kept as typed.
            if (selectedFile.getName().indexOf('.') < 0)
            {
            	// Adding extension if user didn't
            	selectedFile = new File(selectedFile.getAbsolutePath() + ".metvue");
            }
            
            // if the file actually exists, warn about overwriting and deleting
            if (selectedFile.exists() == true)
            {	
                // getCanonicalPath in the message can throw IOException, which drops the selection
                // after logging.
                try
                {
                	int response = JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(),
                		"<html>The file " + selectedFile.getCanonicalPath() + " exists.<br>" +
                		"<b>If you continue the contents of this file will be deleted</b><br>" +
                		"<br>" +
                		"Do you wish to continue?</html>", "Warning",
	                    JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
                
                	// NO, CANCEL and closing the dialog all discard the selection.
                	if (response == JOptionPane.YES_OPTION)
                	{
                		selectedFile.delete();
                	}
                	else
                	{
        				selectedFile = null;
                	}
                }
                catch (HeadlessException | IOException e)
                {
                	MetVueLogger.log(FileNewAction.class.getName(), new LogSourceIdentifier(),
                		Level.SEVERE, "Unable to select file.");
			    	selectedFile = null;
                }
            }
        }
        
        // Cache the file location for next call
        if (selectedFile != null)
        {
        	// Only successful selections change the remembered directory.
        	lastDirectory = selectedFile.getParent();
        }
        
        return selectedFile;
    }
}
