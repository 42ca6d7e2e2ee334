/*
 * Holds a single name property for the text block template, whose default is "Text Block". The key
 * is created once in the constructor and kept, so getNamePropertyValue reads back the value stored
 * under it.
 */
package hec.dashboard.toolkit.textblock;

import hec.dashboard.properties.Properties;
import hec.dashboard.properties.PropertyKey;
import hec.dashboard.properties.values.StringPropertyValue;

/**
 * Properties for the text block template.
 *
 */
public class TextBlockTemplateProperties extends Properties {

    private PropertyKey _nameKey;
    
    public TextBlockTemplateProperties(){
        StringPropertyValue defaultValue = new StringPropertyValue("Text Block");
        _nameKey = new PropertyKey("Name: ", "displaytextblock", defaultValue, StringPropertyValue.class);
        // The default is both the key's default and the value stored now.
        addProperty(_nameKey, defaultValue);
    }
    
    
    @Override
    public PropertyKey getNamePropertyKey() {
        return _nameKey;
    }

    @Override
    public StringPropertyValue getNamePropertyValue(){
        return (StringPropertyValue) getPropertyValue(_nameKey);
    }
}
