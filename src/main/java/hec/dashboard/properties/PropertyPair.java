/*
 * Couples one PropertyKey with its current PropertyValue. Properties keeps a list of these pairs;
 * the key stays fixed after construction, and only the value changes, through setValue.
 */
package hec.dashboard.properties;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Objects;

/**
 * This class stores a mapping between a PropertyKey and a PropertyValue.
 *
 */
class PropertyPair implements Serializable {

    @JsonProperty(required = true)
    private PropertyKey _key;
   
    @JsonProperty(required = true)
    private PropertyValue _value;
   
    /**
     * Both fields stay null until assigned.
     */
    PropertyPair() {
        
    }

    PropertyPair(PropertyKey key, PropertyValue value) {
        _key = key;
        _value = value;
    }

    public PropertyKey getKey() {
        return _key;
    }

    public PropertyValue getValue() {
        return _value;
    }

    /**
     * This changes the hash code, so a pair must not be altered while it is held in a hash-based
     * collection.
     */
    public void setValue(PropertyValue value) {
        _value = value;
    }

    @Override
    public int hashCode() {
        int hash = 3;
        hash = 17 * hash + Objects.hashCode(this._key);
        hash = 17 * hash + Objects.hashCode(this._value);
        return hash;
    }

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
        final PropertyPair other = (PropertyPair) obj;
        if (!Objects.equals(this._key, other._key)) {
            return false;
        }
        // Equality needs both key and value to be equal, so two Properties objects differ when any
        // single value differs.
        return Objects.equals(this._value, other._value);
    }

   

}
