/*
 * Shows the image save directory as a File property backed by the workstation manager's stored
 * path string. Reading wraps the stored path in a File, and writing stores the chosen file's
 * absolute path.
 */
package hec.metvue.nb.propertyeditors;

import hec.metvue.util.interfaces.prefs.IWorkstationManager;

import java.beans.PropertyEditor;
import java.io.File;
import java.lang.reflect.InvocationTargetException;

import org.openide.nodes.PropertySupport;

public class ImageSettingsEditor$ImageSaveDirectoryEditor extends PropertySupport.ReadWrite<File> {

    public static final String PROPERTYNAME = "ImageSaveDirectory";
    public static final String PROPERTYDISPLAY = "Directory to Save Images";
    public static final String PROPERTYDESCRIPTION = "Directory where all captured images will be saved.";

    private final IWorkstationManager workstationManager;

    public ImageSettingsEditor$ImageSaveDirectoryEditor(IWorkstationManager workstationManager) {
        super(PROPERTYNAME, File.class, PROPERTYDISPLAY, PROPERTYDESCRIPTION);
        this.workstationManager = workstationManager;
        // File chooser hint: only directories can be picked, and the chooser starts in the save
        // directory as it was when this property was built.
        super.setValue("files", Boolean.FALSE);
        super.setValue("currentDir", new File(this.workstationManager.getImageSaveDirectory()));
    }

    @Override
    public File getValue() throws IllegalAccessException, InvocationTargetException {
        return new File(workstationManager.getImageSaveDirectory());
    }

    @Override
    public void setValue(File val) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        // Storing the absolute path resolves a relative choice against the working directory now,
        // not on later reads.
        workstationManager.setImageSaveDirectory(val.getAbsolutePath());
    }

    @Override
    public PropertyEditor getPropertyEditor() {
        return super.getPropertyEditor();
    }

}
