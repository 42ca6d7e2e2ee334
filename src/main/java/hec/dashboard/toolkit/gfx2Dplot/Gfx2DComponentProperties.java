/*
 * Holds the property set for one plot: five keys (name, DSS records, template file, minimum height
 * and maximum height), each registered with a default value. The handler reads these by id, and
 * the heights are stored as strings that the handler parses. The typed getters carry JsonIgnore so
 * that JSON serialization does not output them as separate fields.
 */
package hec.dashboard.toolkit.gfx2Dplot;

import com.fasterxml.jackson.annotation.JsonIgnore;

import hec.dashboard.properties.Properties;
import hec.dashboard.properties.PropertyKey;
import hec.dashboard.properties.PropertyValue;
import hec.dashboard.properties.values.DssRecordPropertyValue;
import hec.dashboard.properties.values.FilePropertyValue;
import hec.dashboard.properties.values.StringPropertyValue;
import hec.model.TsDataSetName;

import java.io.Serializable;
import java.util.ArrayList;

public class Gfx2DComponentProperties extends Properties {

    private static final String NAME_DISPLAY = "Name";
    private static final String DSS_RECORDS_DISPLAY = "Dss Records";
    private static final String PROPERTIES_DISPLAY = "Plot Template";
    private static final String MIN_SIZE_DISPLAY = "Minimum Height";
    private static final String MAX_SIZE_DISPLAY = "Maximum Height";

    /**
     * These ids are the lookup keys; the handler reads the heights by the literal strings
     * "gfx2d.minheight" and "gfx2d.maxheight", so those must stay equal to these constants.
     */
    public static final String ID_NAME = "gfx2d.name";
    public static final String ID_DSS_RECORDS = "gfx2d.dssrecords";
    public static final String ID_PROPERTIES = "gfx2d.properties";
    public static final String ID_MIN_SIZE = "gfx2d.minheight";
    public static final String ID_MAX_SIZE = "gfx2d.maxheight";

    public Gfx2DComponentProperties() {
        buildProperties();
    }

    /**
     * The name starts empty so the template can give it a default "Plot N". The template file
     * starts null, which means no template is applied until one is saved. The height defaults of
     * 500 and 1000 become the component's minimum and maximum heights.
     */
    private void buildProperties() {
        PropertyValue<? extends Serializable> value = new StringPropertyValue("");
        PropertyKey key = new PropertyKey(NAME_DISPLAY, ID_NAME, value, StringPropertyValue.class);
        this.addProperty(key, null);

        value = new DssRecordPropertyValue(new ArrayList<TsDataSetName>());
        key = new PropertyKey(DSS_RECORDS_DISPLAY, ID_DSS_RECORDS, value, DssRecordPropertyValue.class);
        this.addProperty(key, null);

        value = new FilePropertyValue(null);
        key = new PropertyKey(PROPERTIES_DISPLAY, ID_PROPERTIES, value, FilePropertyValue.class);
        this.addProperty(key, null);

        value = new StringPropertyValue("500");
        key = new PropertyKey(MIN_SIZE_DISPLAY, ID_MIN_SIZE, value, StringPropertyValue.class);
        this.addProperty(key, null);

        value = new StringPropertyValue("1000");
        key = new PropertyKey(MAX_SIZE_DISPLAY, ID_MAX_SIZE, value, StringPropertyValue.class);
        this.addProperty(key, null);

    }

    /**
     * Returns a new empty record-list value on each call, separate from the one registered in
     * buildProperties.
     */
    protected DssRecordPropertyValue createDssRecordPropertyValue() {
        return new DssRecordPropertyValue(new ArrayList<TsDataSetName>());
    }

    @Override
    public PropertyKey getNamePropertyKey() {
        return getPropertyKeyForId(ID_NAME);
    }

    @Override
    @JsonIgnore
    public StringPropertyValue getNamePropertyValue() {
        return (StringPropertyValue) this.getPropertyValue(this.getNamePropertyKey());
    }

    /**
     * The typed getters cast, so each id must still map to a value of the class registered for it.
     */
    @JsonIgnore
    public DssRecordPropertyValue getDssRecordsPropValue() {
        return (DssRecordPropertyValue) this.getPropertyValue(this.getPropertyKeyForId(ID_DSS_RECORDS));
    }

    @JsonIgnore
    public FilePropertyValue getFilePropertyValue() {
        return (FilePropertyValue) this.getPropertyValue(this.getPropertyKeyForId(ID_PROPERTIES));
    }
}
