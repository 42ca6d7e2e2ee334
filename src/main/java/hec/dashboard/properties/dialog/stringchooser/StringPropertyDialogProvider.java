/*
 * Supplies the string dialog: getPropertyValueType reports that it handles StringPropertyValue,
 * and createPropertyDialog builds the dialog.
 */
package hec.dashboard.properties.dialog.stringchooser;

import hec.dashboard.properties.dialog.PropertyDialog;
import hec.dashboard.properties.dialog.PropertyDialogProvider;
import hec.dashboard.properties.values.StringPropertyValue;

public class StringPropertyDialogProvider implements PropertyDialogProvider<StringPropertyValue> {

    @Override
    public Class<StringPropertyValue> getPropertyValueType() {
        final Class<StringPropertyValue> type = StringPropertyValue.class;
        return type;
    }

    @Override
    public PropertyDialog createPropertyDialog() {
        // Each call gives a new dialog whose stored strings start as null.
        return new StringPropertyDialog();
    }

}
