/*
 * Pairs a property value class with a factory that builds a dialog for editing values of that
 * class.
 */
package hec.dashboard.properties.dialog;

import hec.dashboard.properties.PropertyValue;

import java.io.Serializable;

public interface PropertyDialogProvider<T extends PropertyValue<? extends Serializable>>
{
    Class<T> getPropertyValueType();
    PropertyDialog<T> createPropertyDialog();
}
