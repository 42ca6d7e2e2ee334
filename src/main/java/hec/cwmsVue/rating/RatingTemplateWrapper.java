/*
 * Adapts a rating template to a table and filter view that addresses its columns by integer ids.
 * getDisplayText turns an id into a value in one of three ways: read straight from the template,
 * taken from the usage property, or read from a full RatingTemplate that is looked up in a shared
 * map by the template's string form. While that map has no entry, the lookup shows "retrieving".
 * Ids of 100 or more pack an independent parameter number and a field id together. getValue and
 * isMatch both read values through getPlainValue, and isMatch picks wildcard, numeric or substring
 * matching from the filter text and the value's type.
 */
package hec.cwmsVue.rating;

import hec.cwmsVue.FilterObject;
import hec.cwmsVue.IFilter;
import hec.cwmsVue.timeSeriesGroup.IWrapper;
import hec.data.Parameter;
import hec.data.cwmsRating.RatingConst;
import hec.data.cwmsRating.RatingTemplate;
import hec.data.b.IRatingTemplate;

import java.util.List;
import java.util.Map;

import javafx.beans.property.SimpleObjectProperty;

/**
 * Wrapper class for IRatingTemplate
 */
public class RatingTemplateWrapper implements IWrapper, IFilter {


    /**
     * Each int is a column id that getDisplayText understands, and the _STR beside it is that
     * column's label; getValue(String) maps some of the labels back to ids.
     */
    public static final int RATING = -1;
    public static final String RATING_STR = "Rating Curve";
    public static final int DEPENDENT_PARAMETER = 0;
    public static final String DEPENDENT_PARAMETER_STR = "Dependent";
    public static final int PARAMETER = 1;
    public static final String PARAMETER_STR = "Independent";
    public static final int AGENCY = 2;
    public static final String AGENCY_STR = "Source Agency";
    public static final int AUTO_UPDATE = 3;
    public static final String AUTO_UPDATE_STR = "Auto Update";
    public static final int AUTO_ACTIVATE = 4;
    public static final String AUTO_ACTIVATE_STR = "Auto Activate";
    public static final int AUTO_MIGRATE = 5;
    public static final String AUTO_MIGRATE_STR = "Auto Migrate";
    public static final int IN_RANGE = 6;
    public static final String IN_RANGE_STR = "In Range";
    public static final int LOCATION = 7;
    public static final String LOCATION_STR = "Location";
    public static final int USAGE = 8;
    public static final String USAGE_STR = "Times Used";
    public static final int VERSION= 9;
    public static final String VERSION_STR = "Version";
    public static final int CREATION_DATE = 11;
    public static final String CREATION_DATE_STR = "Creation Date";
    public static final int ACTIVE = 12;
    public static final String ACTIVE_STR = "Active";
    public static final int DESCRIPTION = 13;
    public static final String DESCRIPTION_STR = "Description";
    public static final int OUT_OF_RANGE_LOW = 14;
    public static final String OUT_OF_RANGE_LOW_STR = "Out of Range Low";
    public static final int OUT_OF_RANGE_HI = 15;
    public static final String OUT_OF_RANGE_HI_STR = "Out of Range High";
    public static final int NAME = 16;
    public static final String NAME_STR = "Name";
    public static final int IND_PARAM_IN_RANGE = 17;
    public static final String IND_PARAM_IN_RANGE_STR = "In Range";
    public static final int IND_PARAM_OUT_OF_RANGE_LOW = 18;
    public static final String IND_PARAM_OUT_OF_RANGE_LOW_STR = "Out of Range Low";
    public static final int IND_PARAM_OUT_OF_RANGE_HI = 19;
    public static final String IND_PARAM_OUT_OF_RANGE_HI_STR = "Out of Range High";
    public static final int ROUNDING_SPEC = 20;
    public static final String ROUNDING_SPEC_STR = "Rounding Spec";
    public static final int PUBLIC_NAME = 21;
    public static final String PUBLIC_NAME_STR = "Public Name";
    public static final int LONG_NAME = 22;
    public static final String LONG_NAME_STR = "Long Name";
    public static final int TIME_ZONE = 23;
    public static final String TIME_ZONE_STR = "Time Zone";
    public static final int LATITUDE = 24;
    public static final String LATITUDE_STR = "Latitude";
    public static final int LONGITUDE = 25;
    public static final String LONGITUDE_STR = "Longitude";
    public static final int PUB_LATITUDE = 26;
    public static final String PUB_LATITUDE_STR = "Published Latitude";
    public static final int PUB_LONGITUDE = 27;
    public static final String PUB_LONGITUDE_STR = "Published Longitude";
    public static final int HORIZ_DATUM = 28;
    public static final String HORIZ_DATUM_STR = "Horizontal Datum";
    public static final int ELEVATION = 29;
    public static final String ELEVATION_STR = "Elevation";
    public static final int UNIT = 30;
    public static final String UNIT_STR = "Unit";
    public static final int VERT_DATUM = 31;
    public static final String VERT_DATUM_STR = "Vertical Datum";
    public static final int NATION = 32;
    public static final String NATION_STR = "Nation";
    public static final int STATE = 33;
    public static final String STATE_STR = "State";
    public static final int COUNTY = 34;
    public static final String COUNTY_STR = "County";
    public static final int NEAREST_CITY = 35;
    public static final String NEAREST_CITY_STR = "Nearest City";
    public static final int BOUND_OFFICE = 36;
    public static final String BOUND_OFFICE_STR = "Bounding Office";
    public static final int MAP_LABEL = 37;
    public static final String MAP_LABEL_STR = "Map Label";
    public static final int LOCATION_ACTIVE = 38;
    public static final String LOCATION_ACTIVE_STR = "Active";
    /**
     * A combined id is this offset times a 1-based parameter number plus a field id, so 217 means
     * field 17 (in-range method) of the second independent parameter. Only the NAME and
     * IND_PARAM_* fields are answered for combined ids.
     */
    public static final int INDEPENDENT_PARAMETER_OFFSET = 100;

    private IRatingTemplate _iRatingTemplate;

    /**
     * The int from the constructor is boxed, so the property holds an Integer, which lets isMatch
     * apply numeric filters to the usage column.
     */
    SimpleObjectProperty<Object> _usage = new SimpleObjectProperty<>(null);
    private Map<String, RatingTemplate> _templateMap;

    /**
     * The map is kept as given rather than copied, and every description or method lookup reads it
     * again, so entries its owner adds later replace "retrieving" on the next call.
     */
    public RatingTemplateWrapper(IRatingTemplate iRatingTemplate, int usage, Map<String, RatingTemplate> templateMap) {
        _iRatingTemplate = iRatingTemplate;
        _usage.set(usage);
        _templateMap = templateMap;
    }


    @Override
    public String getId() {
        // toString is also the key for _templateMap lookups, so the id and the map key always
        // agree.
        return _iRatingTemplate.toString();
    }

    @Override
    public Object getDisplayText(int iType) {
        switch (iType) {
            case RATING: {
                String retStr = _iRatingTemplate.toString();
                return retStr;
            }
            case USAGE: {
                // This returns the property object itself, so a cell bound to it follows later
                // changes of the count; getPlainValue reads the count it holds.
                return _usage;
            }
            case VERSION: {
                return _iRatingTemplate.getTemplateVersion().getVersion();
            }
            case DEPENDENT_PARAMETER: {
                String retStr = _iRatingTemplate.getDependentParameter().getParameter();
                return retStr;
            }
            case PARAMETER: {
                List<Parameter> paramList = _iRatingTemplate.getIndependentParameterList();
                // Joins every independent parameter name with commas, for example [Elev, Stor]
                // gives "Elev,Stor". Reading index 0 first means a template with no independent
                // parameters throws here.
                String retStr = paramList.get(0).getParameter();
                for (int i=1; i<paramList.size(); i++) {
                    retStr += "," + paramList.get(i).getParameter();
                }
                return retStr;
            }
            case DESCRIPTION:{
                String retStr = _iRatingTemplate.toString();
                // A missing map entry gives "retrieving", while an entry whose description is null
                // gives an empty string, so the two cases stay distinct for filtering.
                RatingTemplate ratingTemplate = _templateMap.get(retStr);
                if(ratingTemplate != null){
                    String desc = ratingTemplate.getDescription();
                    if(desc != null){
                        return desc;
                    }
                    return "";
                } else{
                    return "retrieving";
                }
            }
        }
        if (iType >= INDEPENDENT_PARAMETER_OFFSET) {
            // hundreds give the 1-based independent parameter, the remainder the field
            int iParam = iType / INDEPENDENT_PARAMETER_OFFSET;
            int index = iType % INDEPENDENT_PARAMETER_OFFSET;
            switch (index) {
                case NAME: {
                    List<Parameter> paramList = _iRatingTemplate.getIndependentParameterList();
                    // Only the upper bound needs checking because iType >= 100 makes iParam at
                    // least 1. For example, 316 gives iParam 3 and field 16, which is "" when
                    // there are only two parameters.
                    if(iParam-1 < paramList.size()) {
                        Parameter param = paramList.get(iParam-1);
                        return param.getParameter();
                    }
                    return "";
                }
                // Returns the RatingMethod value itself rather than text; getValue and isMatch
                // turn it into a string through toString.
                case IND_PARAM_IN_RANGE: {
                    String retStr2 = _iRatingTemplate.toString();
                    RatingTemplate rt = _templateMap.get(retStr2);
                   if(rt != null){
                       RatingConst.RatingMethod[] methods = rt.getInRangeMethods();
                       if(iParam-1 < methods.length) {
                           RatingConst.RatingMethod rm = methods[iParam-1];
                           return rm;
                       }
                       return "";
                   } else {
                       return "retrieving";
                   }
                }

                case IND_PARAM_OUT_OF_RANGE_LOW :{
                    String retStr2 = _iRatingTemplate.toString();
                    RatingTemplate rt = _templateMap.get(retStr2);
                    if(rt != null){
                        RatingConst.RatingMethod[] methods = rt.getOutRangeLowMethods();
                        if(iParam-1 < methods.length) {
                            RatingConst.RatingMethod rm = methods[iParam-1];
                            return rm;
                        }
                        return "";
                    } else {
                        return "retrieving";
                    }
                }
                case IND_PARAM_OUT_OF_RANGE_HI :{
                    String retStr2 = _iRatingTemplate.toString();
                    RatingTemplate rt = _templateMap.get(retStr2);
                    if(rt != null){
                        RatingConst.RatingMethod[] methods = rt.getOutRangeHighMethods();
                        if(iParam-1 < methods.length) {
                            RatingConst.RatingMethod rm = methods[iParam-1];
                            return rm;
                        }
                        return "";
                    } else {
                        return "retrieving";
                    }
                }

            }
        }

        // Any other id, such as AGENCY or LOCATION, or a combined id with an unsupported field,
        // ends here as an empty string.
        return "";
    }

    @Override
    public boolean isModified() {
        return false;
    }

    @Override
    public String getValue(String strId) {
        // Only four labels are recognised; any other label, including RATING_STR, yields the
        // template's string form.
        if (strId.equals(DEPENDENT_PARAMETER_STR))
            return getDisplayText(DEPENDENT_PARAMETER).toString();
        else if (strId.equals(PARAMETER_STR))
            return getDisplayText(PARAMETER).toString();
        else if (strId.equals(USAGE_STR))
            return getPlainValue(USAGE).toString();
        else if (strId.equals(VERSION_STR)) {
            return getDisplayText(VERSION).toString();
        } else {
            return _iRatingTemplate.toString();
        }
    }

    @Override
    public String getValue(int id) {
        // Goes through getPlainValue so the usage column gives its count, such as "3", instead of
        // the property object's own text.
        return getPlainValue(id).toString();
    }

    /** The displayed value, with the usage property replaced by the count it holds. */
    private Object getPlainValue(int id) {
        Object val = getDisplayText(id);
        // The reference comparison is safe here because only the USAGE case ever returns this
        // exact object.
        return val == _usage ? _usage.get() : val;
    }

    /**
     * Turns a wildcard filter into a regex and requires it to match the whole lowercased value.
     * For example, "elev*" becomes "elev.*" and matches "elev;stor", but "elev" alone would not.
     */
    private boolean isMatchReg(String filter, int id) {
        Object val = getPlainValue(id);
        if (val == null) {
            return false;
        }
        String strVal = val.toString();
        strVal = strVal.toLowerCase();
        // Dots are escaped before "?" is turned into ".", so the dots that "?" produces keep their
        // any-character meaning.
        String regex = filter.replace(".", "\\.");
        regex = regex.replace("*", ".*");
        regex = regex.replace("?", ".");
        boolean bRet = strVal.matches(regex);
        return bRet;
    }

    /**
     * Returns 1 for a match, 0 for no match, and -1 when the filter has no leading <, > or = or
     * its number does not parse, so that the caller can fall back to substring matching. For
     * example, "< 10" against 7 trims to "10", 7 >= 10 is false, and the result is 1.
     */
    private int isMatch(String filterIn, Integer iVal) {
        String filter = filterIn.trim();
        if (filter.startsWith("<")) {
            filter = filter.substring(1);
            filter = filter.trim();
            try {
                int dFilter = Integer.parseInt(filter);
                if (iVal >= dFilter)
                    return 0;
                else
                    return 1;
            }
            catch(Exception e){
                  return -1;
            }
        } else if (filter.startsWith(">")) {
            filter = filter.substring(1);
            filter = filter.trim();
            try{
                int dFilter = Integer.parseInt(filter);
                if(iVal <= dFilter) {
                    return 0;
                } else {
                    return 1;
                }
            }
            catch(Exception e){
                return -1;
            }
        } else if(filter.startsWith("=")) {
            filter = filter.substring(1);
            filter = filter.trim();
            try{
                int dFilter = Integer.parseInt(filter);
                // "=" matches only equal values, so "=5" against 5 returns 1.
                if(iVal != dFilter) {
                    return 0;
                } else {
                    return 1;
                }
            }
            catch(Exception e){
                return -1;
            }
        }
        return -1;
    }

    /**
     * Only < and > are handled here, so "=2.5" returns -1 and is then matched as a substring. The
     * negated comparisons put NaN values in the no-match result.
     */
    private int isMatch(String filterIn, Double dVal) {
        String filter = filterIn.trim();
        if (filter.startsWith("<")) {
            filter = filter.substring(1);
            filter = filter.trim();
            try {
                double dFilter = Double.parseDouble(filter);
                if (!(dVal < dFilter))
                    return 0;
                else {
                    return 1;
                }
            }
            catch(Exception e){
                return -1;
            }

        } else if (filter.startsWith(">")) {
            filter = filter.substring(1);
            filter = filter.trim();
            try{
                double dFilter = Double.parseDouble(filter);
                if(!(dVal > dFilter)) {
                    return 0;
                } else {
                    return 1;
                }
            }
            catch(Exception e){
                return -1;
            }
        }
        return  -1;
    }

    @Override
    public boolean isMatch(FilterObject filter, int id) {

        // The wildcard check comes before any type check, so numeric values are then matched on
        // their text as well.
        if (filter.getString().contains("*") || filter.getString().contains("?")) {
             return isMatchReg(filter.getString(), id);
        }
        Object val = getPlainValue(id);
        if (val == null) {
            return false;
        }

        // A -1 from the numeric helpers falls through to the substring test. For example, a usage
        // of 12 with filter "1" has no operator, so it is tested as text and "12" contains "1".
        if (val instanceof Integer) {
            int retVal = isMatch(filter.getString(), (Integer) val);
            if (retVal == 1) return true;
            if (retVal == 0) return false;
        }
        else if (val instanceof Double) {
            int retval = isMatch(filter.getString(), (Double) val);
            if (retval == 1) return true;
            if (retval == 0) return false;
        }

        String strVal = val.toString();
        strVal = strVal.toLowerCase();
        // The value is lowercased but the filter is used as given.
        if (strVal.contains(filter.getString()))
            return true;
        // The literal two-character filter "" selects empty values, such as a stored null
        // description or a parameter field past the last parameter.
        if (filter.getString().equals("\"\"") && strVal.isEmpty()) return true;
        return false;
    }

    @Override
    public boolean addChildren() {
        return false;
    }

    /**
     * Returns the same wrapped template instance passed to the constructor.
     */
    public IRatingTemplate getRatingTemplate() {
        return _iRatingTemplate;
    }
}
