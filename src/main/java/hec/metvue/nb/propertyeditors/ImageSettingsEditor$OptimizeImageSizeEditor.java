/*
 * Exposes the auto-compute image size flag as a read-write boolean property that reads from and
 * writes to the workstation manager directly.
 */
package hec.metvue.nb.propertyeditors;

import hec.metvue.util.interfaces.prefs.IWorkstationManager;

import java.lang.reflect.InvocationTargetException;

import org.openide.nodes.PropertySupport;

public class ImageSettingsEditor$OptimizeImageSizeEditor extends PropertySupport.ReadWrite<Boolean> {

    public static final String PROPERYTNAME = "OptimizeImageSizeEditor";
    public static final String PROPERYDISPLAY = "Auto-Compute Image Size";
    public static final String PROPERYDESCRIPTION = "Determines image size based on current screen objects.";

    private final IWorkstationManager workstationManager;

    public ImageSettingsEditor$OptimizeImageSizeEditor(IWorkstationManager workstationManager) {
        super(PROPERYTNAME, Boolean.class, PROPERYDISPLAY, PROPERYDESCRIPTION);
        this.workstationManager = workstationManager;
    }

    @Override
    public Boolean getValue() throws IllegalAccessException, InvocationTargetException {
        return workstationManager.isImageSizeOptimized();
    }

    @Override
    public void setValue(Boolean val) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        // Setting this to true makes the image size property in this package read-only, greyed and
        // without its custom editor, since that property checks the flag on every call.
        workstationManager.setImageSizeOptimized(val);
    }
}
