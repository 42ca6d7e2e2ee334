/*
 * Presents the default image save file as a File property whose directory and extension come from
 * other workstation settings. Reading joins the save directory with the stored default name, minus
 * one known writer suffix, plus the current save type. Writing keeps only the chosen file's name,
 * minus a known suffix, so the directory and extension stay with their own properties.
 */
package hec.metvue.nb.propertyeditors;

import hec.metvue.util.interfaces.prefs.IWorkstationManager;
import hec.metvue.util.util.ImageWriterSuffixes;

import java.beans.PropertyEditor;
import java.io.File;
import java.lang.reflect.InvocationTargetException;

import org.openide.nodes.PropertySupport;

public class ImageSettingsEditor$DefaultImageSaveFilenameEditor extends PropertySupport.ReadWrite<File> {

    public static final String PROPERTYNAME = "DefaultImageSaveFilename";
    public static final String PROPERTYDISPLAY = "Filename/Filename Template";
    public static final String PROPERTYDESCRIPTION = "The filename or filename template, depending on other options, that is used to save "
            + "the image to.";

    private final IWorkstationManager workstationManager;

    public ImageSettingsEditor$DefaultImageSaveFilenameEditor(IWorkstationManager workstationManager) {
        super(PROPERTYNAME, File.class, PROPERTYDISPLAY, PROPERTYDESCRIPTION);
        this.workstationManager = workstationManager;
        // File chooser hints: only files may be picked, and the chooser starts in the save
        // directory as read at construction.
        super.setValue("directories", Boolean.FALSE);
        super.setValue("currentDir", new File(this.workstationManager.getImageSaveDirectory()));
    }

    @Override
    public File getValue() throws IllegalAccessException, InvocationTargetException {
        File directory = new File(workstationManager.getImageSaveDirectory());
        String filename = new File(workstationManager.getDefaultImageFilename()).getName();
        String lc = filename.toLowerCase();
        // Suffix matching ignores case, but the cut keeps the original spelling, and the break
        // strips at most one suffix.
        for (String tempSuffix : ImageWriterSuffixes.getWriterFileSuffixes()) {
            tempSuffix = "." + tempSuffix.toLowerCase();
            if (lc.endsWith(tempSuffix)) {
                int index = lc.length() - tempSuffix.length();
                filename = filename.substring(0, index);
                break;
            }
        }
        // For example, with png among the suffixes, a stored name of 'Plot.PNG', save type jpg and
        // directory D give D/Plot.jpg.
        filename = filename + "." + workstationManager.getImageSaveType();
        return new File(directory, filename);
    }

    @Override
    public void setValue(File val) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        // Any directory in the chosen file is dropped; only its last path element is stored.
        String filename = val.getName();
        String lc = filename.toLowerCase();
        for (String tempSuffix : ImageWriterSuffixes.getWriterFileSuffixes()) {
            tempSuffix = "." + tempSuffix.toLowerCase();
            if (lc.endsWith(tempSuffix)) {
                int index = lc.length() - tempSuffix.length();
                filename = filename.substring(0, index);
                break;
            }
        }
        workstationManager.setDefaultImageFilename(filename);
    }

    @Override
    public PropertyEditor getPropertyEditor() {
        return super.getPropertyEditor();
    }

}
