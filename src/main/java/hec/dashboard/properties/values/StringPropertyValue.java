package hec.dashboard.properties.values;

import hec.dashboard.properties.PropertyValue;

/**
 * PropertyValue which is responsible for holding a String result from a user's input, presumably
 * through the StringPropertyDialog.
 *
 *
 */
public class StringPropertyValue extends PropertyValue<String> {

    public StringPropertyValue() {
    }

    public StringPropertyValue(final String value) {
        super(value);
    }

    @Override
    public String getDisplayValue() {
        // Shown exactly as stored, without formatting.
        return getValue();
    }

}
