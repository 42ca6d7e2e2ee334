/*
 * Saves annotation files from a Swing action, for either one given file or every file held by the
 * workspace settings. getValue builds the menu label and isEnabled turns the action on only when a
 * covered file is modified. actionPerformed passes each modified file to the static
 * saveAnnotationFile, which saves in place under autosave or else asks for a path with a file
 * chooser. Any failure is logged and shown in an error dialog.
 */
package hec.metvue.nb.actions;

import hec.metvue.util.interfaces.annotation.IAnnotationFile;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.logging.MetVueLogger;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.openide.windows.TopComponent;

public class SaveAnnotationsAction extends AbstractAction {

    private final ICommonWorkspaceSettings _settings;
    /**
     * When null, the action covers all annotation files from the settings instead of a single
     * file.
     */
    private final IAnnotationFile _annotationFile;

    public SaveAnnotationsAction(ICommonWorkspaceSettings settings, IAnnotationFile annotationFile) {
        this._settings = settings;
        this._annotationFile = annotationFile;
    }
    
    @Override
    public Object getValue(String key) {
        if (key.equalsIgnoreCase(AbstractAction.NAME)) {
            String name = "Save file";
            if (_annotationFile == null){
                name = "Save modified annotation file";
                // The count includes unmodified files, so with three files loaded and one modified
                // the label reads "Save modified annotation files".
                if (_settings.getAnnotationFiles(false) != null && _settings.getAnnotationFiles(false).size() > 1){
                    name += "s";
                }
            }
            else if (_annotationFile.getFilename() != null){ 
                // For example, a file named a.xml gives "Save file a.xml"; a file with no name
                // keeps "Save file".
                name += " " + _annotationFile.getFilename();
            }
            return name;
        } else {
            return super.getValue(key);
        }
    }
    
    @Override
    public boolean isEnabled() {
        // A null or empty list disables the action; otherwise it is enabled as soon as one
        // modified file is found.
        if (_annotationFile == null){
            if (_settings.getAnnotationFiles(false) == null || _settings.getAnnotationFiles(false).isEmpty()) {
                return false;
            }
            for (IAnnotationFile file : (List<IAnnotationFile>) (List) _settings.getAnnotationFiles(false)){
                if (file.isModified()){
                    return true;
                }
            }
        }
        else if (_annotationFile.isModified()){
            return true;
        }
        return false;
    }


    @Override
    public void actionPerformed(ActionEvent e) {
        if (_annotationFile != null){
            if (_annotationFile.isModified()){
                // The trimmed location is used only as the chooser's starting directory when the
                // file has no name yet.
                saveAnnotationFile(_annotationFile, _settings.getAnnotationFilesLocation().trim(), _settings);
            }
        }
        else if (_settings.getAnnotationFiles(false) != null) {
            for (IAnnotationFile file : (List<IAnnotationFile>) (List) _settings.getAnnotationFiles(false)){
                if (file.isModified()){
                    saveAnnotationFile(file, _settings.getAnnotationFilesLocation().trim(), _settings);
                }
            }
        }
    }


    public static void saveAnnotationFile(IAnnotationFile file, String curDir, ICommonWorkspaceSettings settings) {
        TopComponent tc = TopComponent.getRegistry().getActivated();
        try {
            // with Automatic Annotation Saving on, a file with a name is saved without asking
            if (file.getFilename() != null && settings.getLayerControl().getAnnotationDisplaySettings().isAutosaveEnabled()) {
                file.saveAnnotations();
                return;
            }
            JFileChooser fc = new JFileChooser();
            fc.setMultiSelectionEnabled(false);
            fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
            XmlFilesFilter filter = new XmlFilesFilter();
            fc.addChoosableFileFilter(filter);
            // Unnamed files open the chooser in the configured directory if it exists, with the
            // XML filter selected; named files have their current path preselected.
            if (file.getFilename() == null) {
                File current = new File(curDir);
                if (current.exists() && current.isDirectory()) {
                    fc.setCurrentDirectory(current);
                }
                fc.setFileFilter(filter);
            } else {
                fc.setSelectedFile(new File(file.getFilename()));
            }
            int fcValue = fc.showDialog(tc, "Save File");
            if (JFileChooser.APPROVE_OPTION == fcValue) {
                // The filename is set before saving so the save writes to the chosen path;
                // cancelling leaves both the name and the modified state unchanged.
                file.setFilename(fc.getSelectedFile().getAbsolutePath());
                file.saveAnnotations();
            }
        } catch (Exception e) {
            // Errors from saving or from the settings lookups all end here, so one failing file
            // does not stop the loop in actionPerformed.
            MetVueLogger.log(SaveAnnotationsAction.class.getName(), settings.getDescriptiveName(), Level.SEVERE, "An exception occurred while attempting to save the annotation file", e);
            JOptionPane.showMessageDialog(tc, "An exception occurred while attempting to save the annotation file:" + e.getMessage(), "Error Saving annotation file", JOptionPane.ERROR_MESSAGE);
        }
    }
}
