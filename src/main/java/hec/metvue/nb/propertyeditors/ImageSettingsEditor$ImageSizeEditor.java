/*
 * Edits the saved image width and height as one Dimension property, and locks itself while the
 * auto-compute image size flag is set. Reading builds a fresh Dimension from the two stored
 * numbers, and writing stores the width, then the height. canWrite, getValue(key) and
 * getHtmlDisplayName consult isImageSizeOptimized on every call, so toggling the optimize property
 * in this package changes this row's state without rebuilding it.
 */
package hec.metvue.nb.propertyeditors;

import hec.metvue.util.interfaces.prefs.IWorkstationManager;

import java.awt.Dimension;
import java.awt.SystemColor;
import java.lang.reflect.InvocationTargetException;

import org.openide.nodes.PropertySupport;

public class ImageSettingsEditor$ImageSizeEditor extends PropertySupport.ReadWrite<Dimension> {

    public static final String PROPERYTNAME = "ImageSizeEditor";
    public static final String PROPERYDISPLAY = "Image Size";
    public static final String PROPERYDESCRIPTION = "Set the default image size for saving images to disk.";

    private final IWorkstationManager workstationManager;

    public ImageSettingsEditor$ImageSizeEditor(IWorkstationManager workstationManager) {
        super(PROPERYTNAME, Dimension.class, PROPERYDISPLAY, PROPERYDESCRIPTION);
        this.workstationManager = workstationManager;
    }

    @Override
    public Dimension getValue() throws IllegalAccessException, InvocationTargetException {
        return new Dimension(workstationManager.getImageSaveWidth(), workstationManager.getImageSaveHeight());
    }

    @Override
    public void setValue(Dimension val) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        workstationManager.setImageSaveWidth(val.width);
        workstationManager.setImageSaveHeight(val.height);
    }

    @Override
    public boolean canWrite() {
        return super.canWrite() && !workstationManager.isImageSizeOptimized();
    }

    @Override
    public Object getValue(String key) {
        // Answering true for suppressCustomEditor hides the custom editor while sizes are
        // optimized. Any other key, or the same key when sizes are not optimized, falls through to
        // the stored attributes.
        if (key.equals("suppressCustomEditor") && workstationManager.isImageSizeOptimized()) {
            return true;
        } else {
            return super.getValue(key);
        }
    }

    @Override
    public String getHtmlDisplayName() {
        if (workstationManager.isImageSizeOptimized()) {
            // The greyed name uses the system inactive-text colour, written as hex from its RGB
            // int.
            int i = SystemColor.textInactiveText.getRGB();
            String s = Integer.toHexString(i);
            return "<font color='" + s + " '>" + this.getDisplayName() + "</font>";
        } else {
            return super.getHtmlDisplayName();
        }
    }

    @Override
    public String getName() {
        return super.getName();
    }
}
