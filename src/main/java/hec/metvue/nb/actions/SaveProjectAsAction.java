/*
 * Saves the project under a file the user picks and makes that file the current project. The
 * workstation manager gets the new file and is forced to save, then the preferences switch to the
 * new path. After that the tree's root node refreshes its properties and the path joins the recent
 * files list. A cancelled file choice does nothing, and any exception is logged as severe.
 */
package hec.metvue.nb.actions;

import hec.metvue.gui.prefs.ProjectPreferencesManager;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.mru.MRUFilesOptions;
import hec.metvue.nb.nodes.MetVueNode;
import hec.metvue.nb.topcomponents.WorkstationTreeViewTopComponent;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.logging.MetVueLogger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.logging.Level;

import org.openide.nodes.Node;

public class SaveProjectAsAction implements ActionListener {
    
    public synchronized static SaveProjectAsAction getInstance() {
        if (instance == null) {
            instance = new SaveProjectAsAction();
        }
        return instance;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        File f = FileNewAction.selectNewFile("Save", "Save Project As");
        try {
            if (f != null) {
               
                // Force-save is turned on only around saveSettings and is turned off again once
                // the preferences point at the new file.
                WorkstationManager.setProjectFileForSaveAs(f);// save as the name of this project
                WorkstationManager.getWorkstationManager().setForceSave(true);
                WorkstationManager.getWorkstationManager().saveSettings();
                ProjectPreferencesManager.switchProjectFileForSaveAsFunctionality(f);  // starts using the new preferences path...
                WorkstationManager.getWorkstationManager().setForceSave(false);
                
                // Update the root node of workstation treeview (project description)
                Node r = WorkstationTreeViewTopComponent.getDefault().getExplorerManager().getRootContext();
                // Only a MetVueNode root is refreshed. A failure here is passed back unchanged and
                // thrown to the outer catch, which skips adding the recent file entry.
                try { if (r instanceof MetVueNode) ((MetVueNode)r).forceUpdateOfProperties(); } catch (Exception ex) { throw passException(ex); }
                
                // add the this item to favorites in `File>Recents'
                MRUFilesOptions.getInstance().addFile(f.getAbsolutePath());
            }
        } catch (Exception ex) {

            MetVueLogger.log(SaveProjectAsAction.class.getName(), new LogSourceIdentifier(), Level.SEVERE, ex);
        }
    }
    private static SaveProjectAsAction instance = null;

    private static Exception passException(Exception ex) {
        return ex;
    }
}
