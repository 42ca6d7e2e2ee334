/*
 * Wraps a bare level key string for the wrapper and filter interfaces: the key serves as both id
 * and display text for every display type, the item never reports changes, adds no children,
 * returns null for every value lookup and matches no filter.
 */
package hec.cwmsVue.rating;

import hec.cwmsVue.FilterObject;
import hec.cwmsVue.IFilter;
import hec.cwmsVue.timeSeriesGroup.IWrapper;

public class LevelKeyWrapper implements IWrapper, IFilter {
    private String _levelKey;

    public LevelKeyWrapper(String levelKey) {
        _levelKey = levelKey;
    }

    @Override
    public String getId() {
        return _levelKey;
    }

    @Override
    public Object getDisplayText(int iType) {
        return _levelKey;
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
