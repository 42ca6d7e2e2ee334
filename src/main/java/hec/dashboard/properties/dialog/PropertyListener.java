/*
 * Callback told the key of a property along with the value just set for it.
 */
package hec.dashboard.properties.dialog;

import hec.dashboard.properties.PropertyKey;
import hec.dashboard.properties.PropertyValue;

public interface PropertyListener
{
    void notifySetProperty(PropertyKey propertyKey, PropertyValue propertyValue);
}
