// Plain stand-in for the host program that loads hec2.rts plug-ins: hec2.model.DataLocation.
package hec2.model;

import hec2.plugin.model.ModelAlternative;

/**
 * A named data location of a model alternative, linked to data of another model.
 */
public class DataLocation {

    private final ModelAlternative _modelAlternative;
    private final String _name;
    private final String _parameter;
    private String _dssPath;
    private DataLocation _linkedToLocation;
    private DataLocationType _type = DataLocationType.TIME_SERIES;

    public DataLocation(ModelAlternative modelAlternative, String name, String parameter) {
        _modelAlternative = modelAlternative;
        _name = name;
        _parameter = parameter;
    }

    public ModelAlternative getModelAlternative() {
        return _modelAlternative;
    }

    public String getName() {
        return _name;
    }

    public String getParameter() {
        return _parameter;
    }

    public String getDssPath() {
        return _dssPath;
    }

    public void setDssPath(String dssPath) {
        _dssPath = dssPath;
    }

    public DataLocationType getType() {
        return _type;
    }

    public void setType(DataLocationType type) {
        _type = type;
    }

    public boolean isLinkedToPreviousModel() {
        // No code in this stub sets the linked location, so this is always false, unlike the
        // host's class for linked locations.
        return _linkedToLocation != null;
    }
}
