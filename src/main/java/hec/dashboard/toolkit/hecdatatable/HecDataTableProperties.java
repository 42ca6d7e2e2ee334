/*
 * Property set for one tabulate panel: a display name, the list of DSS records to show, and a
 * free-text properties string. Each is registered under a fixed id with an empty default. The
 * handler reads the records through getDssRecordsPropKey, and the name key is held in a field so
 * the name can be fetched without a lookup by id.
 */
package hec.dashboard.toolkit.hecdatatable;

import com.fasterxml.jackson.annotation.JsonIgnore;

import hec.dashboard.properties.Properties;
import hec.dashboard.properties.PropertyKey;
import hec.dashboard.properties.PropertyValue;
import hec.dashboard.properties.values.DssRecordPropertyValue;
import hec.dashboard.properties.values.StringPropertyValue;
import hec.model.TsDataSetName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * DataTable Property Page
 * 
 */
public class HecDataTableProperties extends Properties {

    private PropertyKey _nameKey;
    
    /**
     * Labels shown to the user; the ID_ constants below are the keys used to look properties up.
     */
    private static final String NAME_DISPLAY = "Name";
    private static final String DSS_RECORDS_DISPLAY = "Dss Records";
    private static final String PROPERTIES_DISPLAY = "Properties";
    
    public static final String ID_NAME = "hecdatatable.name";
    public static final String ID_DSS_RECORDS = "hecdatatable.dssrecords";
    public static final String ID_PROPERTIES = "hecdatatable.properties";

    public HecDataTableProperties(){
        buildProperties();
    }
    
    private void buildProperties(){
        PropertyValue<? extends Serializable> value = new StringPropertyValue("");
        PropertyKey key = new PropertyKey(NAME_DISPLAY, ID_NAME, value, StringPropertyValue.class);
        _nameKey = key;
        addProperty(key, null);
        
        // A new panel starts with an empty record list.
        value = new DssRecordPropertyValue(new ArrayList<TsDataSetName>());
        key = new PropertyKey(DSS_RECORDS_DISPLAY, ID_DSS_RECORDS, value, DssRecordPropertyValue.class);
        addProperty(key, null);
        
        value = new StringPropertyValue("");
        key = new PropertyKey(PROPERTIES_DISPLAY, ID_PROPERTIES, value, StringPropertyValue.class);
        addProperty(key, null);
    }
    
    @Override
    public PropertyKey getNamePropertyKey() {
        return _nameKey;
    }

    @Override
    @JsonIgnore
    public StringPropertyValue getNamePropertyValue() {
        return (StringPropertyValue) getPropertyValue(_nameKey);
    }

    @JsonIgnore
    public PropertyKey getDssRecordsPropKey() {
        // Found by id on each call, unlike the name key, which is cached.
        return getPropertyKeyForId(ID_DSS_RECORDS);
    }
    
    

}
