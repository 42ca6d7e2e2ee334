/*
 * Saves the current project by writing the workstation settings and flushing the user preferences
 * root to its backing store, then shows a dialog on success. A single shared instance serves as
 * the listener. saveCurrentProject can also be called on its own and returns whether both steps
 * completed.
 */
package hec.metvue.nb.actions;

import hec.metvue.gui.prefs.ProjectPreferences;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.topcomponents.WorkstationTreeViewTopComponent;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.logging.MetVueLogger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class SaveProjectAction implements ActionListener {

    public synchronized static SaveProjectAction getInstance() {
        if (instance == null) {
            instance = new SaveProjectAction();
        }
        return instance;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        boolean b = SaveProjectAction.saveCurrentProject();
        if (b) {
            // The dialog is queued on the event thread and shows the project file path read from
            // the preferences root.
            SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(WorkstationTreeViewTopComponent.getDefault(), "Project Saved: " + ((ProjectPreferences) (Object) Preferences.userRoot()).getProjectFilePath()));
        }
    }
    private static SaveProjectAction instance = null;

    public static boolean saveCurrentProject() {
        boolean b = false;
        try {
            // A failure in either step is logged and leaves the result false, so no success dialog
            // appears.
            WorkstationManager.getWorkstationManager().saveSettings();
            Preferences.userRoot().flush();
            b = true;

        } catch (Exception ex) {         
            MetVueLogger.log(SaveProjectAction.class.getName(), new LogSourceIdentifier(), Level.SEVERE, "Unable to save project file", ex);
        }
        return b;
    }
}
