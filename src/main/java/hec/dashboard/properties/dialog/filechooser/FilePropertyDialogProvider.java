package hec.dashboard.properties.dialog.filechooser;

import hec.dashboard.properties.dialog.PropertyDialog;
import hec.dashboard.properties.dialog.PropertyDialogProvider;
import hec.dashboard.properties.values.FilePropertyValue;

/**
 * This class is responsible for creating an instance of our underlying 
 * FilePropertyDialog and specifying its type. Notably, the creation of the
 * PropertyDialog and its Provider would be essentially the same for any other
 * Property and PropertyDialog (see: StringPropertyDialog).
 * 
 */
public class FilePropertyDialogProvider implements PropertyDialogProvider<FilePropertyValue> {

    /**
     * Returns the class of our FilePropertyValue (this could apply to any other
     * PropertyValue).
     * 
     * @return type - the FilePropertyValue type
     */
    @Override
    public Class<FilePropertyValue> getPropertyValueType() {
        // Names the value type that dialogs from this provider produce.
        final Class<FilePropertyValue> type = FilePropertyValue.class;
        return type;
    }

    /**
     * This is the constructor wrapper for the underlying dialog window that will
     * be displayed to the user.  The general format is "new PropertyDialog()"
     * where the PropertyDialog can be of any form (see: StringPropertyDialog).
     * 
     * @return a new FilePropertyDialog (see: PropertyDialog)
     */
    @Override
    public PropertyDialog createPropertyDialog() {
        // Each call returns a new dialog, so selections are never shared between uses.
        return new FilePropertyDialog();
    }

}
