/*
 * Links DssRecordPropertyValue to its editor. The type lookup returns that class, and each
 * createPropertyDialog call builds a fresh DssRecordPropertyDialog that still needs initDialog
 * before use.
 */
package hec.dashboard.properties.dialog.dssrecordschooser;

import hec.dashboard.properties.dialog.PropertyDialog;
import hec.dashboard.properties.dialog.PropertyDialogProvider;
import hec.dashboard.properties.values.DssRecordPropertyValue;

public class DssRecordPropertyValueProvider implements PropertyDialogProvider<DssRecordPropertyValue>
{

    @Override
    public Class<DssRecordPropertyValue> getPropertyValueType()
    {
        return DssRecordPropertyValue.class;
    }

    @Override
    public PropertyDialog<DssRecordPropertyValue> createPropertyDialog()
    {
        return new DssRecordPropertyDialog();
    }
}
