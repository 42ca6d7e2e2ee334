/*
 * Opens an existing MetVue project, or a new one at a typed path, and switches to it through
 * FileNewAction.changeProjectFiles. actionPerformed adds the current preferences file to the
 * recent-files list, calls openFileAction with no override directory, and adds the returned file
 * to that list. selectFileAction only asks for a file. openFileAction also remembers the file's
 * directory in a static field and performs the switch, so callers that pass a start directory
 * reuse the same path.
 */
package hec.metvue.nb.actions;

import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.mru.MRUFilesOptions;

import java.awt.Component;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.openide.windows.WindowManager;

import rma.swing.WindowUtilities;

public final class FileOpenAction implements ActionListener {
	/**
	 * Updated only by openFileAction, not by selectFileAction on its own.
	 */
	private static String lastDirectory = null;

	/**
	 * Actually does the Open File
	 */
    @Override public void actionPerformed(ActionEvent event)
    {
    	try
    	{
    		File previousFile = WorkstationManager.getWorkstationManager().getPreferencesFile();
            MRUFilesOptions.getInstance().addFile(previousFile.getAbsolutePath());
    	}
    	catch (Exception e)
    	{
    		// A failure to record the previous file is logged at INFO and does not stop the open.
    		Logger.getLogger(FileOpenAction.class.getName()).log(Level.INFO, "Problem getting adding to the options", e);
    	}
    	File currentProjectFile = openFileAction(null);
    	if (currentProjectFile != null)
    	{
    		MRUFilesOptions.getInstance().addFile(currentProjectFile.getAbsolutePath());
    	}
    }
    
    /**
     * The starting directory is chosen in this order: noProjectPath when given, then the
     * remembered directory, then the project directory. Returns null on cancel, when the user
     * declines to create a missing file, or when the prompt throws.
     */
    public static File selectFileAction(String noProjectPath)
    {
        File currentProjectFile = null;
        JFileChooser fileChooser = new JFileChooser() {
        	// Bring the chooser dialog to the front when it is created
            @Override protected JDialog createDialog(Component parent) throws HeadlessException {
                JDialog dialog = super.createDialog(parent);
                WindowUtilities.toFront(dialog);
                return dialog;
            } };
        fileChooser.setMultiSelectionEnabled(false);
        if (noProjectPath != null)
        {
        	fileChooser.setCurrentDirectory(new File(noProjectPath));
        }
        else if (FileOpenAction.lastDirectory != null)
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
        fileChooser.setDialogTitle("Open MetVue Project File");

        // Apply the *.metvue file filter
        FileNameExtensionFilter metvueFileFilter = new FileNameExtensionFilter("MetVue Projects", "metvue");
        fileChooser.addChoosableFileFilter(metvueFileFilter);
        fileChooser.setFileFilter(metvueFileFilter);
        
        Frame parent = null;
        // The main window is used as the parent only on the event dispatch thread; on any other
        // thread the chooser opens with no parent.
        if (SwingUtilities.isEventDispatchThread() == true)
        {
        	parent = WindowManager.getDefault().getMainWindow();
        }
        if (fileChooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION)
        {
        	currentProjectFile = fileChooser.getSelectedFile();
        	// The extension is added only when the typed file is missing and its name has no dot.
        	// An existing extensionless file "storm" is opened as it is, while a missing one
        	// becomes "storm.metvue".
        	if (currentProjectFile.exists() == false)
        	{
        		// We do this in case the file name is valid and the extension wasn't provided
            	if (currentProjectFile.getName().indexOf('.') < 0)
            	{
                	// Adding extension if user didn't include it
            		currentProjectFile = new File(currentProjectFile.getAbsolutePath() + ".metvue");
            	}
        	}
        	if (currentProjectFile.exists() == false)
        	{
        		// The file entered did not exist
        		try
                {
                	int response = JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(),
                		"<html>The file " + currentProjectFile.getCanonicalPath() + " does not exist.<br>" +
                		"<br>" +
                		"Do you wish to create the file?</html>", "Question",
	                    JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
                
                	// YES returns the missing path without creating it here.
                	if (response != JOptionPane.YES_OPTION)
                	{
                		// Forget it...
                		currentProjectFile = null;
                	}
                }
        		catch (Exception e)
			    {
					Logger.getLogger(FileOpenAction.class.getName()).log(Level.INFO, "file exception", e);
			    	currentProjectFile = null;
			    }
        	}
        }
        
        return currentProjectFile;
    }
    
    /**
     * Runs the chooser and, for a non-null selection, stores its parent directory and switches
     * projects. The selected file is returned whether or not the switch succeeded, since
     * changeProjectFiles catches its own exceptions.
     */
    public static File openFileAction(String noProjectPath)
    {
    	File currentProjectFile = FileOpenAction.selectFileAction(noProjectPath);
    	if (currentProjectFile != null)
    	{
    		FileOpenAction.lastDirectory = currentProjectFile.getParent();
    		FileNewAction.changeProjectFiles(currentProjectFile);
    	}
    	return currentProjectFile;
    }
}
