/*
 * Offers the image save type as an inline dropdown of the image writer suffixes. Changes travel
 * through the dropdown rather than setValue: the dropdown fires a property change, and
 * propertyChange reads its text and stores it in the workstation manager only if it differs from
 * the current type. getValue reads the manager each time, so the row reflects the stored type.
 */
package hec.metvue.nb.propertyeditors;

import hec.metvue.util.interfaces.prefs.IWorkstationManager;
import hec.metvue.util.util.ImageWriterSuffixes;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.lang.reflect.InvocationTargetException;

import org.openide.nodes.PropertySupport;

public class ImageSettingsEditor$ImageTypeEditor extends PropertySupport.ReadWrite<String> implements PropertyChangeListener {

    public static final String PROPERTYNAME = "ImageType";
    public static final String PROPERTYDISPLAY = "Image Type";
    public static final String PROPERTYDESCRIPTION = "Sets the type of image to save.";

    private final IWorkstationManager workstationManager;
    private InPlaceDropdownPropertyEditor dropdownEditor;

    public ImageSettingsEditor$ImageTypeEditor(IWorkstationManager workstationManager) {
        super(PROPERTYNAME, String.class, PROPERTYDISPLAY, PROPERTYDESCRIPTION);
        this.workstationManager = workstationManager;
        // The dropdown starts on the type stored at construction and has no delegate, so it offers
        // no custom editor.
        dropdownEditor = new InPlaceDropdownPropertyEditor(ImageWriterSuffixes.getWriterFileSuffixes(), this.workstationManager.getImageSaveType(), null);
        dropdownEditor.addPropertyChangeListener(this);
    }

    @Override
    public String getValue() throws IllegalAccessException, InvocationTargetException {
        return workstationManager.getImageSaveType();
    }

    @Override
    public void setValue(String val) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
    }

    @Override
    public PropertyEditor getPropertyEditor() {
        return dropdownEditor;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        String s = dropdownEditor.getAsText();
        // Null text and an unchanged type are ignored, which avoids a redundant store.
        if (s != null && !s.equals(workstationManager.getImageSaveType())) {
            workstationManager.setImageSaveType(s);
        }
    }
}
