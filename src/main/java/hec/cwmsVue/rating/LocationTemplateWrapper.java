/*
 * Adapts a LocationTemplate to the wrapper and filter interfaces, using the template's _name field
 * as its id. Display type 0 gives an empty string and any other type gives the name; the integer
 * value lookup returns null and filtering never matches.
 */
package hec.cwmsVue.rating;

import hec.cwmsVue.FilterObject;
import hec.cwmsVue.IFilter;
import hec.cwmsVue.timeSeriesGroup.IWrapper;
import hec.data.location.LocationTemplate;

public class LocationTemplateWrapper implements IWrapper, IFilter {
    LocationTemplate _locationTemplate;

    public LocationTemplateWrapper(LocationTemplate _locationTemplate) {
        this._locationTemplate = _locationTemplate;
    }

    @Override
    public String getId() {
        return _locationTemplate._name;
    }

    @Override
    public Object getDisplayText(int iType) {
        switch (iType) {
            case 0:
                return "";
            default:
                return _locationTemplate._name;
        }
    }

    @Override
    public boolean isModified() {
        return false;
    }

    @Override
    public String getValue(String strId) {
        // "Dependent" takes its value from display type 0, so it too is the empty string, as is
        // any other id; a null strId throws because equals is called on it.
        if (strId.equals("Dependent"))
            return getDisplayText(0).toString();
        else
            return "";
    }

    @Override
    public String getValue(int id) {
        return null;
    }

    @Override
    public boolean isMatch(FilterObject filter, int id) {
        return false;
    }

    @Override
    public boolean addChildren() {
        return false;
    }
}
