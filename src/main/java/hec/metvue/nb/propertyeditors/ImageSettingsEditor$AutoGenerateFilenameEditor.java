/*
 * Exposes one boolean preference as a read-write NetBeans node property. Reading asks the
 * workstation manager whether image filenames are generated from the TIN name, and writing passes
 * the new value straight back to it. No state is kept besides the manager reference, so the sheet
 * shows the manager's current value on each read.
 */
package hec.metvue.nb.propertyeditors;

import hec.metvue.util.interfaces.prefs.IWorkstationManager;

import java.lang.reflect.InvocationTargetException;

import org.openide.nodes.PropertySupport;

public class ImageSettingsEditor$AutoGenerateFilenameEditor extends PropertySupport.ReadWrite<Boolean> {

    public static final String PROPERTYNAME = "AutoGenerateFilename";
    public static final String PROPERTYDISPLAY = "Auto Generate Filename";
    public static final String PROPERTYDESCRIPTION = "When selected, generates a filename based on the input TIN data being displayed";

    private final IWorkstationManager workstationManager;

    public ImageSettingsEditor$AutoGenerateFilenameEditor(IWorkstationManager workstationManager) {
        super(PROPERTYNAME, Boolean.class, PROPERTYDISPLAY, PROPERTYDESCRIPTION);
        this.workstationManager = workstationManager;
    }

    @Override
    public Boolean getValue() throws IllegalAccessException, InvocationTargetException {
        return workstationManager.isImageFilenameGeneratedFromTinName();
    }

    @Override
    public void setValue(Boolean val) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        // The boxed value is handed on unchanged; this editor neither checks nor converts it.
        workstationManager.setImageFilenameGeneratedFromTinName(val);
    }
}
