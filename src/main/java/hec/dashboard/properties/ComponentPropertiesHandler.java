/*
 * Stores one string per ComponentPropertyValue key in a hash map. setProperty writes and
 * getProperty reads; a missing or null value reads back as the empty string, and a null key is
 * ignored on write.
 */
package hec.dashboard.properties;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * A class to manage the properties for each component. Property values for a
 * property key is to be set in this class and retrieved when needed.
 *
 */
public class ComponentPropertiesHandler {

     private Map<ComponentPropertyValue,String> _componentProperties
            = new HashMap<>();  

     /**
      * Get the value of a component property key.
      * @param key corresponding key of a component property
      * @return returns the corresponding property value if it exists, otherwise returns empty.
      */
     public String getProperty(ComponentPropertyValue key) {
         String value = _componentProperties.get(key);
         // A key that was never set and a key set to null both come back as "", so callers cannot
         // tell the two apart.
         return value == null ? "" : value;
     }

     /**
      * Set the property.
      * @param key component property key
      * @param value property value
      */
     public void setProperty(ComponentPropertyValue key, String value){

         if (key == null) {
             return;
         }
        _componentProperties.put(key, value);

    }

    
}
