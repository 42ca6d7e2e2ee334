/*
 * Adapts an ILocationLevel to the wrapper and filter interfaces, identifying it by the toString
 * text of its date. Display type 0 gives an empty string and any other type gives that date text;
 * value lookups return null, filtering never matches and no children are added.
 */
package hec.cwmsVue.rating;

import hec.cwmsVue.FilterObject;
import hec.cwmsVue.IFilter;
import hec.cwmsVue.timeSeriesGroup.IWrapper;
import hec.data.level.ILocationLevel;

public class LocationLevelWrapper implements IWrapper, IFilter {
    private ILocationLevel _locationLevel;

    public LocationLevelWrapper(ILocationLevel locationLevel) {
        _locationLevel = locationLevel;
    }

    @Override
    public String getId() {
        // A null level or a null date throws NullPointerException here, as neither is checked.
        return _locationLevel.getDate().toString();
    }

    @Override
    public Object getDisplayText(int iType) {
        switch (iType) {
            case 0:
                return "";
            default:
                return _locationLevel.getDate().toString();
        }
    }

    @Override
    public boolean isModified() {
        return false;
    }

    @Override
    public String getValue(String strId) {
        return null;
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
