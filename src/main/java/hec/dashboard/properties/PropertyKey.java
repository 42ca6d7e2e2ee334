package hec.dashboard.properties;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.Serializable;
import java.util.Objects;

public class PropertyKey implements Serializable {

    @JsonProperty(required = true)
    private String _displayName;
    
    @JsonProperty(required = true)
    private String _id;
    
    @JsonProperty(required = true)
    @JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.WRAPPER_ARRAY)
    private PropertyValue<? extends Serializable> _defaultPropertyValue;
    
    @JsonProperty(required = true)
    private Class<? extends PropertyValue> _propertyValueType;

    public PropertyKey() {
    }

    public PropertyKey(String displayName, String id, PropertyValue defaultValue, Class<? extends PropertyValue> propertyValueType) {
        this._displayName = displayName;
        this._id = id;
        this._defaultPropertyValue = defaultValue;
        this._propertyValueType = propertyValueType;
    }

    public String getDisplayName() {
        return _displayName;
    }

    public String getId() {
        return _id;
    }

    public PropertyValue<? extends Serializable> getDefaultPropertyValue() {
        return _defaultPropertyValue;
    }

    public Class<? extends PropertyValue> getPropertyValueType() {
        return _propertyValueType;
    }

    /**
     * Returns a hash code value for the object. This method is supported for
     * the benefit of hash tables such as those provided by HashMap.
     *
     * @return A hash code value for this object.
     *
     * @see java.lang.Object#equals(java.lang.Object)
     * @see java.util.Hashtable
     */
    @Override
    public int hashCode() {
        int hash = 7;
        hash = 79 * hash + Objects.hashCode(this._displayName);
        hash = 79 * hash + Objects.hashCode(this._id);
        hash = 79 * hash + Objects.hashCode(this._defaultPropertyValue);
        hash = 79 * hash + Objects.hashCode(this._propertyValueType);
        return hash;
    }

    /**
     * Indicates whether some other object is "equal to" this one.
     *
     * @param obj the reference object with which to compare.
     * @return true if this object is the same as the obj argument; false
     * otherwise.
     *
     * @see java.lang.Object#hashCode()
     * @see java.util.Hashtable
     */
    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final PropertyKey other = (PropertyKey) obj;
        if (!Objects.equals(this._displayName, other._displayName)) {
            return false;
        }
        if (!Objects.equals(this._id, other._id)) {
            return false;
        }
        if (!Objects.equals(this._defaultPropertyValue, other._defaultPropertyValue)) {
            return false;
        }
        if (!Objects.equals(this._propertyValueType, other._propertyValueType)) {
            return false;
        }
        return true;
    }

    static String toJson(PropertyKey propertyKey) throws JsonProcessingException {

        return new ObjectMapper().writeValueAsString(propertyKey);
    }

    static PropertyKey fromJson(String string) throws IOException {
        return new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false).readValue(string, PropertyKey.class);
    }

    

}
