/*
 * Wraps a single serializable value behind an abstract display string. Subclasses supply
 * getDisplayValue and are the only code that can replace the value, through the protected setter.
 */
package hec.dashboard.properties;

import java.io.Serializable;
import java.util.Objects;

public abstract class PropertyValue<T extends Serializable> implements Serializable {

    private T _value;

    /**
     * Leaves the wrapped value null.
     */
    public PropertyValue() {

    }

    public PropertyValue(T value) {
        this._value = value;
    }

    public T getValue() {
        return _value;
    }

    protected void setValue(T value) {
        this._value = value;
    }

    public abstract String getDisplayValue();

    @Override
    public int hashCode() {
        int hash = 7;
        // Hashes only the wrapped value, so the concrete subclass does not affect the hash.
        hash = 19 * hash + Objects.hashCode(this._value);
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
        // Exact class check: two subclasses wrapping equal values are not equal, even though their
        // hash codes can match.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final PropertyValue<?> other = (PropertyValue<?>) obj;
        if (!Objects.equals(this._value, other._value)) {
            return false;
        }
        return true;
    }

}
