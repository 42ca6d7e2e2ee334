/*
 * Holds the text block's single display-text property, whose default is "Text Block".
 * TextBlockHandler reads it through getDisplayTextProperty on each rebuild, then expands its
 * tokens. The name key is built anew on each call and the name value is always empty.
 */
package hec.dashboard.toolkit.textblock;

import hec.dashboard.properties.Properties;
import hec.dashboard.properties.PropertyKey;
import hec.dashboard.properties.values.StringPropertyValue;

/**
 * Properties for text block component
 *
 */
public class TextBlockProperties extends Properties {
    
        private final PropertyKey propertyKey = new PropertyKey("Display Text", "displaytextwithneedsreplacing", new StringPropertyValue("Text Block"), StringPropertyValue.class);
    
    public TextBlockProperties(){
        // Registered with a null value, unlike the template properties, which store their default
        // here.
        this.addProperty(propertyKey, null);
    }
    
    @Override
    public PropertyKey getNamePropertyKey() {
        return new PropertyKey("Name: ", "textblocktemplateproperties", new StringPropertyValue("Text Block"), StringPropertyValue.class);
    }

    @Override
    public StringPropertyValue getNamePropertyValue() {
        return new StringPropertyValue("");
    }
    
    StringPropertyValue getDisplayTextProperty(){
        // The stored value is cast to a string value, matching the value class given in the key.
        return (StringPropertyValue) getPropertyValue(propertyKey);
    }
}
