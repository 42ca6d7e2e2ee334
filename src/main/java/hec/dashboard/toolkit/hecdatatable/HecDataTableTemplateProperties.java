/*
 * Property set for the tabulate template, holding one name property whose display label and
 * default value are both "Tabulate Panel". The key is kept in a field so the name accessors skip a
 * lookup by id.
 */
package hec.dashboard.toolkit.hecdatatable;

import hec.dashboard.properties.Properties;
import hec.dashboard.properties.PropertyKey;
import hec.dashboard.properties.PropertyValue;
import hec.dashboard.properties.values.StringPropertyValue;

import java.io.Serializable;

/**
 * DataTable Template Property Page
 * 
 */
public class HecDataTableTemplateProperties extends Properties{
    
    private PropertyKey _nameKey;
    
    private static final String NAME_DISPLAY = "Tabulate Panel";

    public HecDataTableTemplateProperties(){
        buildControls();
    }
    
    private void buildControls() {
        PropertyValue<? extends Serializable> value = new StringPropertyValue(NAME_DISPLAY);
        // Registered under the id "gfx2d.name".
        PropertyKey key = new PropertyKey(NAME_DISPLAY, "gfx2d.name", value, StringPropertyValue.class);
        _nameKey = key;
        addProperty(key, null);
        
    }

    @Override
    public PropertyKey getNamePropertyKey() {
        return _nameKey;
    }

    @Override
    public StringPropertyValue getNamePropertyValue() {
        return (StringPropertyValue) getPropertyValue(_nameKey);
    }
}
