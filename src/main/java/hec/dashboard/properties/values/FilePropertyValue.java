/*
 * Property value holding a File and showing it as its path text.
 */
package hec.dashboard.properties.values;

import hec.dashboard.properties.PropertyValue;

import java.io.File;

/**
 * PropertyValue which is responsible for holding a File chosen by the user, presumably
 * through the FilePropertyDialog. The file may be null when none has been chosen.
 *
 *
 */
public class FilePropertyValue extends PropertyValue<File> {

    public FilePropertyValue() {
    }

    public FilePropertyValue(final File value) {
        super(value);
    }

    @Override
    public String getDisplayValue() {
        File file = getValue();
        // With no file set the display is empty. Otherwise it is the path as the File holds it,
        // relative or absolute.
        return file == null ? "" : file.getPath();
    }

}
