/*
 * Exposes the unique image filename flag as a boolean property. Reading asks the workstation
 * manager whether unique filenames are generated, and writing passes the value straight back; no
 * state is kept here besides the manager.
 */
package hec.metvue.nb.propertyeditors;

import hec.metvue.util.interfaces.prefs.IWorkstationManager;

import java.lang.reflect.InvocationTargetException;

import org.openide.nodes.PropertySupport;

public class ImageSettingsEditor$UniqueImageFilenameGenerationEditor extends PropertySupport.ReadWrite<Boolean> {

    public static final String PROPERTYNAME = "UniqueImageFilenameGeneration";
    public static final String PROPERTYDISPLAY = "Generate Unique Filenames";
    public static final String PROPERTYDESCRIPTION = "When selected, increments a sequence number on the filename guaranteeing a previous "
            + "image will not be overwritten.";

    private final IWorkstationManager workstationManager;

    public ImageSettingsEditor$UniqueImageFilenameGenerationEditor(IWorkstationManager workstationManager) {
        super(PROPERTYNAME, Boolean.class, PROPERTYDISPLAY, PROPERTYDESCRIPTION);
        this.workstationManager = workstationManager;
    }

    @Override
    public Boolean getValue() throws IllegalAccessException, InvocationTargetException {
        return workstationManager.isGenerateUniqueImageFilename();
    }

    @Override
    public void setValue(Boolean val) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        // No numbering happens here; the value is only stored, and any code that uses it reads it
        // from the manager.
        workstationManager.setGenerateUniqueImageFilename(val);
    }

}
