package hec.dashboard.toolkit.scripts;

import hec.dashboard.properties.Properties;
import hec.dashboard.properties.PropertyKey;
import hec.dashboard.properties.values.StringPropertyValue;

/**
 * The script button has no properties, not even a name: both name accessors return null.
 */
public class ScriptButtonComponentProperties extends Properties {
    @Override
    public PropertyKey getNamePropertyKey() {
        return null;
    }

    @Override
    public StringPropertyValue getNamePropertyValue() {
        return null;
    }
    
}
