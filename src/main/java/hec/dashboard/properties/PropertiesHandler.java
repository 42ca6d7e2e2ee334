/*
 * Keeps component properties in a LinkedHashMap, so keys iterate in the order they were first set.
 * Unlike Properties, any non-null key can be added at any time. A missing key reads back as null,
 * with no default applied.
 */
package hec.dashboard.properties;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public abstract class PropertiesHandler {

    private final Map<PropertyKey, PropertyValue> _componentProperties = new LinkedHashMap<>();

    public PropertiesHandler() {

    }

    public PropertyValue getPropertyValue(PropertyKey key) {
        PropertyValue value;
        value = _componentProperties.get(key);

        return value;
   }
 
    public void setProperty(PropertyKey key, PropertyValue value) throws NullPointerException{
        
        if(key == null ){
            throw new NullPointerException("setProperty: key is a null value");
        }
        
        _componentProperties.put(key,value);
         
    }
    
    public Set<PropertyKey> getPropertyKeys(){
        // Returns the map's live key view, so it reflects later setProperty calls.
        return _componentProperties.keySet();
    }
    
    public abstract PropertyKey getNameProperty();
}
