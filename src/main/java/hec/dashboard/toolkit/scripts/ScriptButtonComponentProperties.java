package hec.dashboard.toolkit.scripts;

import hec.dashboard.properties.Properties;
import hec.dashboard.properties.PropertyKey;
import hec.dashboard.properties.values.StringPropertyValue;

/**
 * Both name accessors throw UnsupportedOperationException, so neither may be called on this class.
 */
public class ScriptButtonComponentProperties extends Properties {
    @Override
    public PropertyKey getNamePropertyKey() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public StringPropertyValue getNamePropertyValue() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
}
