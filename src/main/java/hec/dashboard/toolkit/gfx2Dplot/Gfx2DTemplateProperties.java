/*
 * Template property set with a single property, the panel name, which defaults to "Plot Panel" and
 * uses the same id as a plot's name. The key is kept in a field so both name getters return it
 * directly instead of looking it up by id.
 */
package hec.dashboard.toolkit.gfx2Dplot;

import com.fasterxml.jackson.annotation.JsonIgnore;

import hec.dashboard.properties.Properties;
import hec.dashboard.properties.PropertyKey;
import hec.dashboard.properties.PropertyValue;
import hec.dashboard.properties.values.StringPropertyValue;

import java.io.Serializable;

public class Gfx2DTemplateProperties extends Properties {

    private PropertyKey _nameKey;
    private static final String NAME_DISPLAY = "Plot Panel";

    public Gfx2DTemplateProperties() {
        buildControls();
    }

    private void buildControls() {
        PropertyValue<? extends Serializable> value = new StringPropertyValue(NAME_DISPLAY);
        // The label and the default value are both "Plot Panel".
        PropertyKey key = new PropertyKey(NAME_DISPLAY, Gfx2DComponentProperties.ID_NAME, value, StringPropertyValue.class);
        _nameKey = key;
        this.addProperty(key, null);
    }

    @Override
    public PropertyKey getNamePropertyKey() {
        return _nameKey;
    }

    @Override
    @JsonIgnore
    public StringPropertyValue getNamePropertyValue() {
        return (StringPropertyValue) this.getPropertyValue(_nameKey);
    }

}
