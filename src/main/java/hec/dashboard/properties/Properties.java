/*
 * Holds an ordered list of key/value pairs for one component and serves lookups, updates and
 * id-based access over it. Subclasses fix the set of keys through addProperty. setProperty and
 * setPropertyValueForId only replace values of keys already present and throw KeyNotFoundException
 * otherwise. Lookups scan the list and match keys with PropertyKey.equals, which compares all four
 * key fields, not just the id. The Jackson annotation wraps the object in its concrete class name
 * so it can be read back as the right subclass.
 */
package hec.dashboard.properties;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import hec.dashboard.iface.KeyNotFoundException;
import hec.dashboard.properties.values.StringPropertyValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * This class keeps a list of pairs of PropertyKeys and PropertyValues for a given
 * Properties type. A Properties object stores properties related to a Component within a Dashboard.
 * Abstract method getNamePropertyKey provides access to the unique name
 * PropertyKey.
 *
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS,
        include = JsonTypeInfo.As.WRAPPER_OBJECT,
        property = "@class")
public abstract class Properties implements Serializable {

    /**
     * A list rather than a map, so insertion order is kept and takes part in equals and hashCode.
     */
    @JsonProperty(required = true)
    private final List<PropertyPair> _propertyPairs
            = new ArrayList<>();

    public Properties() {
    }

    public PropertyValue<? extends Serializable> getPropertyValue(PropertyKey key) {
        PropertyValue<? extends Serializable> value = null;

        // A key absent from the list yields null; a present key whose value is null yields the
        // key's default, which may itself be null.
        if (containsKey(key)) {
            //check to see if value was set, if not return the default
            value = findPropertyPair(key).get().getValue();
            if (value == null) {
                value = key.getDefaultPropertyValue();
            }
        }

        return value;
    }

    public boolean containsKey(PropertyKey key) {
        return findPropertyPair(key).isPresent();

    }

    private Optional<PropertyPair> findPropertyPair(PropertyKey propertyKey) {
        // Linear scan; if addProperty was called twice with equal keys, findAny may return either
        // pair.
        return _propertyPairs.stream()
                .filter(pair -> Objects.equals(propertyKey, pair.getKey()))
                .findAny();
    }

    public void setProperty(PropertyKey key, PropertyValue value) {

        if (key == null) {
            throw new NullPointerException("setProperty: key cannot be a null value");
        }

        PropertyPair pair = findPropertyPair(key).orElseThrow(() -> new KeyNotFoundException("setProperty: new keys must be added using the addProperty method"));
        pair.setValue(value);
    }

    public void setPropertyValueForId(String id, PropertyValue value) {
        PropertyKey key = getPropertyKeyForId(id);
        if (key == null) {
            throw new KeyNotFoundException("The Id " + id + " does not have a corresopnding key");
        }
        setProperty(key, value);
    }

    /**
     * Appends without checking for an existing equal key.
     */
    protected void addProperty(PropertyKey key, PropertyValue value) {
        _propertyPairs.add(new PropertyPair(key, value));
    }

    @JsonIgnore
    public Set<PropertyKey> getPropertyKeys() {
        // Collecting into a set drops duplicate equal keys and loses the list order.
        return _propertyPairs.stream().map(PropertyPair::getKey).collect(Collectors.toSet());
    }

    /**
     * Retrieve the property key corresponding to the given property Id String.
     * returns null if no key corresponds to the id.
     *
     * @param id A Id String to find the corresponding PropertyKey
     * @return Retrieve the property key corresponding to the given id.
     */
    public PropertyKey getPropertyKeyForId(String id) {

        // Matches on id alone; if several keys share an id, any one of them is returned.
        Optional<PropertyKey> propKey = getPropertyKeys().stream()
                .filter(key -> key.getId().equals(id)).findAny();

        return propKey.orElseGet(() -> null);
    }

    /**
     * Retrieve the property value corresponding to the given Id String. Returns
     * null if no key corresponds to the id string.
     */
    public PropertyValue<? extends Serializable> getPropertyValueForId(String id) {
        PropertyKey key = getPropertyKeyForId(id);
        // An unknown id gives a null key, which getPropertyValue treats like any other absent key,
        // so the result is null.
        return getPropertyValue(key);
    }

    public abstract PropertyKey getNamePropertyKey();

    public abstract StringPropertyValue getNamePropertyValue();

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 17 * hash + Objects.hashCode(this._propertyPairs);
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
        // Exact class check: two different subclasses holding identical pairs are not equal.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Properties other = (Properties) obj;

        // Order-sensitive: the same pairs added in a different order are not equal.
        return Objects.equals(this._propertyPairs, other._propertyPairs);

    }

    private Exception KeyNotFoundException(String string) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
