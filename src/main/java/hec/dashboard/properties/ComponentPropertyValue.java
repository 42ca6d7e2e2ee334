/*
 * Lists the component property keys, each with a display label that toString returns in place of
 * the constant name, e.g. DSS_FILE gives "Dss File".
 */
package hec.dashboard.properties;

/**
 *
 * Defines the property keys for each component.
 *
 */
public enum ComponentPropertyValue {

    NAME("Name"),
    DSS_FILE("Dss File"),
    DSS_RECORD("Dss Record"),
    PROPERTIES("Properties");

    private final String _value;

    private ComponentPropertyValue(String value) {
        this._value = value;
    }

    @Override
    public String toString() {
        return _value;
    }

}
