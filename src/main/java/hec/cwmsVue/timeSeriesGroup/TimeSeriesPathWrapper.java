/*
 * Holds one time series as a table row: a positional list of column values, plus a start and end
 * time, a row number, and lookup maps for extra category columns. The constructor or set() fills
 * the list: first the values supplied by the caller, then values taken from the description and
 * the location record. getDisplayText turns a column id into a display object and is the hub the
 * other methods use. The filter isMatch overloads compare that object with a FilterObject using
 * wildcards, "<"/">" comparisons or a substring test. Extra columns use ids from getId, which are
 * kept in the static idMap, and all wrappers read the static _unitSystem.
 */
package hec.cwmsVue.timeSeriesGroup;

import hec.cwmsVue.CwmsLocationPanelFX;
import hec.cwmsVue.FilterObject;
import hec.cwmsVue.IFilter;
import hec.cwmsVue.data.FormattableDate;
import hec.data.DataSetIllegalArgumentException;
import hec.data.Duration;
import hec.data.Interval;
import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.data.ParameterType;
import hec.data.Units;
import hec.data.UnitsConversionException;
import hec.data.tx.DescriptionTx;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TimeSeriesPathWrapper implements IWrapper, IFilter {
    /**
     * Ids 0 to 30 double as indices into _data, so each must match the order in which the
     * constructor and set() append values. START_TIME, END_TIME and NUMBER have no list slot and
     * are served from fields instead. The _STR strings are the labels that getValue(String)
     * recognizes.
     */
    public static final int OFFICE = 0;
    public static final String OFFICE_STR = "Office";
    public static final int DATA_SET = 2;
    public static final String DATA_SET_STR = "Time Series Id";
    public static final int PARAMETER = 7;
    public static final String PARAMETER_STR= "Parameter";
    public static final int PARAMETER_TYPE = 8;
    public static final String PARAMETER_TYPE_STR = "Type";
    public static final int INTERVAL = 9;
    public static final String INTERVAL_STR = "Interval";
    public static final int DURATION = 10;
    public static final String DURATION_STR = "Duration";
    public static int VERSION = 11;
    public static final String VERSION_STR = "Version";
    public static int LOCATION = 12;
    public static String LOCATION_STR = "Location";
    public static int LONG_NAME = 13;
    public static final String LONG_NAME_STR = "Long Name";
    public static int PUBLIC_NAME = 14;
    public static final String PUBLIC_NAME_STR = "Public Name";
    public static int TIME_ZONE = 15;
    public static final int LATITUDE = 16;
    public static final int LONGITUDE = 17;
    public static int PUB_LATITUDE = 18;
    public static int PUB_LONGITUDE = 19;
    public static int HORIZ_DATUM = 20;
    public static final int ELEVATION = 21;
    public static int UNIT = 22;
    public static int VERT_DATUM = 23;
    public static int NATION = 24;
    public static int STATE = 25;
    public static int COUNTY = 26;
    public static int NEAREST_CITY = 27;
    public static int BOUND_OFFICE = 28;
    public static int MAP_LABEL = 29;
    public static int ACTIVE = 30;
    public static final int START_TIME = 31;
    public static final String START_TIME_STR = "First";
    public static final int END_TIME = 32;
    public static final String END_TIME_STR = "Last";
    public static int NUMBER = 33;
    public static final String NUMBER_STR = "Number";
    /**
     * Counter for the dynamic column ids that getId hands out. It starts 10000 above NUMBER, so
     * the first id issued is 10034 and no generated id collides with a fixed column index.
     */
    public static int _lastId = NUMBER + 10000;
    /**
     * Unit system shared by every wrapper. The code treats 1 as English, 2 as SI and 3 as the
     * stored unit unchanged; any other value gives an empty Unit column.
     */
    public static int _unitSystem;

    /**
     * Maps each generated id to {category, group, column}. getDisplayText reads this map in its
     * fallback to find the right nested map and key.
     */
    public static Map<Integer, String[]> idMap = new HashMap<Integer, String[]>();

    /**
     * An identifier  Categories :  Location, TimeSeries
     * Group
     * Column
     */
    public static int getId(String cat, String group, String column) {
        // Increments and registers without synchronization on static state, so each call returns a
        // new id even for an identical triple.
        _lastId++;
        String[] locStr = new String[3];
        locStr[0] = cat;
        locStr[1] = group;
        locStr[2] = column;

        idMap.put(_lastId, locStr);

        return _lastId;
    }

    private String _path;
    /**
     * Row values indexed by the column constants. The constructor keeps the caller's list and
     * appends to it, while set() builds a fresh copy.
     */
    private List _data;
    /**
     * Nested lookup: group name, then column name, then location id, giving the cell text. _tsMap
     * has the same shape but is keyed at the last level by the time-series id at DATA_SET.
     */
    private Map _locationMap;
    private Map _tsMap;
    /**
     * Left untyped on purpose: getDisplayText accepts a String, a Timestamp or a FormattableDate
     * here, and isMatch compares it only when it is a Date.
     */
    private Object _startTime = null;
    private Object _endTime = null;
    private int _number = 0;

    @Override
    public boolean addChildren() {
        return false;
    }

    public TimeSeriesPathWrapper(int number, List data, DescriptionTx descTx,
                                 CwmsLocationPanelFX.Location locData, Map locationMap, Map tsMap) {
        // The list is used as given, not copied, so the caller's list grows by the values appended
        // below. The constants place the parameter at index 7, so the incoming list must hold
        // exactly seven entries (indices 0 to 6).
        _data = data;

        Parameter parameter = descTx.getParameter();
        // The description's values are wrapped before storing, and later reads return these
        // wrapper objects, not the originals.
        parameter = new ParameterSortable(parameter);
        _data.add(parameter);
        ParameterType parameterType = descTx.getParameterType();
        parameterType = new ParameterTypeSortable(parameterType);
        _data.add(parameterType);
        Interval interval = descTx.getInterval();
        interval = new IntervalSortable(interval);
        _data.add(interval);
        Duration duration = descTx.getDuration();
        duration = new DurationSortable(duration);
        _data.add(duration);
        _data.add(descTx.getVersion());

        _data.add(descTx.getLocationID());
        // The location record's values are stored in this exact order: get5 at LONG_NAME (13),
        // get4 at PUBLIC_NAME (14), then get9 through get24 at indices 15 to 30, ending at ACTIVE.
        // Reordering these lines shifts every location column.
        _data.add(locData.get5());
        _data.add(locData.get4());
        _data.add(locData.get9());
        _data.add(locData.get10());
        _data.add(locData.get11());
        _data.add(locData.get12());
        _data.add(locData.get13());
        _data.add(locData.get14());
        _data.add(locData.get15());
        _data.add(locData.get16());
        _data.add(locData.get17());
        _data.add(locData.get18());
        _data.add(locData.get19());
        _data.add(locData.get20());
        _data.add(locData.get21());
        _data.add(locData.get22());
        _data.add(locData.get23());
        _data.add(locData.get24());

        _locationMap = locationMap;
        _tsMap = tsMap;

        _number = number;
    }

    public void set(int number, List data, DescriptionTx descTx,
                    CwmsLocationPanelFX.Location locData,
                    Map locationMap, Map tsMap) {
        // A null list leaves the wrapper completely unchanged, including its maps and number.
        // Otherwise the same append order as the constructor applies, but on a copy, so the
        // caller's list is left untouched.
        if (data == null) {
            return;
        }
        _data = new ArrayList();
        _data.addAll(data);
        Parameter parameter = descTx.getParameter();
        parameter = new ParameterSortable(parameter);
        _data.add(parameter);
        ParameterType parameterType = descTx.getParameterType();
        parameterType = new ParameterTypeSortable(parameterType);
        _data.add(parameterType);
        Interval interval = descTx.getInterval();
        interval = new IntervalSortable(interval);
        _data.add(interval);
        Duration duration = descTx.getDuration();
        duration = new DurationSortable(duration);
        _data.add(duration);
        _data.add(descTx.getVersion());

        _data.add(descTx.getLocationID());
        _data.add(locData.get5());
        _data.add(locData.get4());
        _data.add(locData.get9());
        _data.add(locData.get10());
        _data.add(locData.get11());
        _data.add(locData.get12());
        _data.add(locData.get13());
        _data.add(locData.get14());
        _data.add(locData.get15());
        _data.add(locData.get16());
        _data.add(locData.get17());
        _data.add(locData.get18());
        _data.add(locData.get19());
        _data.add(locData.get20());
        _data.add(locData.get21());
        _data.add(locData.get22());
        _data.add(locData.get23());
        _data.add(locData.get24());

        _locationMap = locationMap;
        _tsMap = tsMap;

        _number = number;
    }

    /**
     * Returns 1 or 0 for a "<" or ">" filter, depending on whether the date lies strictly before
     * or after the filter's date. A comparison filter with no parsed date counts as a match. Any
     * other text returns -1 so the caller can fall back to text matching.
     */
    private int isMatch(FilterObject filterIn, Date date) {
        String filter = filterIn.getString().trim();
        if (filter.startsWith("<")) {
            Date filterDate = filterIn.getDate();
            if (filterDate == null) {
                return 1;
            }
            if (date.getTime() < filterDate.getTime()) {
                return 1;
            } else {
                return 0;
            }
        }
        else if (filter.startsWith(">")) {
            Date filterDate = filterIn.getDate();
            if (filterDate == null) {
                return 1;
            }
            if (date.getTime() > filterDate.getTime()) {
                return 1;
            }
            else {
                return 0;
            }
        }
        else {
            return -1;
        }
    }

    /**
     * Checks to see if an interval (or duration) matches a "<" or ">" comparison filter.
     * @param intervalFilter - String containing filter, expected to start with "<" or ">".
     * @return 1 on a match, 0 on no match, -1 if the filter is not a usable comparison
     */
    private int isMatch(String intervalFilter, Interval interval) {
        String filter = intervalFilter.trim();
        if (filter.startsWith("<")) {
            // The operator and any surrounding spaces are removed, so "< 6Hours" and "<6Hours" are
            // parsed the same way. If the text cannot be parsed as an Interval, the result is -1.
            filter = filter.substring(1);
            filter = filter.trim();
            try {
                Interval filterInterval = new Interval(filter);
                if (interval.getMillis() < filterInterval.getMillis()) {
                    return 1;
                } else {
                    return 0;
                }
            }
            catch(Exception e) {
                return -1;
            }
        }
        else if (filter.startsWith(">")) {
            filter = filter.substring(1);
            filter = filter.trim();
            try {
                Interval filterInterval = new Interval(filter);
                if (interval.getMillis() > filterInterval.getMillis()) {
                    return 1;
                }
                else {
                    return 0;
                }
            }
            catch(Exception e) {
                return -1;
            }
        }
        else {
            return -1;
        }
    }

    /**
     * Checks to see if a double value matches a "<" or ">" comparison filter.
     * @param numFilter - String containing filter, expected to start with "<" or ">".
     * @return 1 on a match, 0 on no match, -1 if the filter is not a usable comparison
     */
    private int isMatch(String numFilter, Double dVal) {
        String filter = numFilter.trim();
        if (filter.startsWith("<")) {
            filter = filter.substring(1);
            filter = filter.trim();
            try {
                // Example: filter "< 40.5" against 38.2 becomes "40.5", and 38.2 < 40.5 gives 1. A
                // filter such as "<abc" fails to parse and gives -1.
                double dFilter = Double.parseDouble(filter);
                if (dVal < dFilter) {
                    return 1;
                } else {
                    return 0;
                }
            }
            catch(Exception e) {
                return -1;
            }
        }
        else if (filter.startsWith(">")) {
            filter = filter.substring(1);
            filter = filter.trim();
            try {
                double dFilter = Double.parseDouble(filter);
                if (dVal > dFilter) {
                    return 1;
                }
                else {
                    return 0;
                }
            }
            catch(Exception e) {
                return -1;
            }
        }
        else {
            return -1;
        }
    }


    @Override
    public boolean isMatch(FilterObject filterObj, int id) {
        // Any "*" or "?" sends the whole filter to wildcard matching, before the comparison cases
        // below are tried.
        if (filterObj.getString().contains("*") || filterObj.getString().contains("?")) {
            return isMatchReg(filterObj.getString(), id);
        }

        // Special Cases
        switch(id) {
            case TimeSeriesPathWrapper.INTERVAL :
                if (_data.get(TimeSeriesPathWrapper.INTERVAL) instanceof Interval) {
                    int retVal = isMatch(filterObj.getString(), (Interval) _data.get(TimeSeriesPathWrapper.INTERVAL));
                    if (retVal == 1) {
                        return true;
                    }
                    if (retVal == 0) {
                        return false;
                    }
                }
                break;
            case TimeSeriesPathWrapper.DURATION :
                if (_data.get(TimeSeriesPathWrapper.DURATION) instanceof Duration) {
                    // The Duration is passed to the Interval overload, so the filter text is
                    // parsed as an Interval and the two are compared in milliseconds.
                    int retVal = isMatch(filterObj.getString(), (Duration) _data.get(TimeSeriesPathWrapper.DURATION));
                    if (retVal == 1) {
                        return true;
                    }
                    if (retVal == 0) {
                        return false;
                    }
                }
                break;
            case TimeSeriesPathWrapper.LATITUDE :
                // The value comes from getDisplayText and not from the raw list, so latitude
                // stored as text is compared as a parsed Double. Elevation is likewise compared
                // after conversion into the current unit system.
                Object val = getDisplayText(TimeSeriesPathWrapper.LATITUDE);
                if (val instanceof Double) {
                    int retVal = isMatch(filterObj.getString(), (Double) val);
                    if (retVal == 1) {
                        return true;
                    }
                    if (retVal == 0) {
                        return false;
                    }
                }
                break;
            case TimeSeriesPathWrapper.LONGITUDE :
                val = getDisplayText(TimeSeriesPathWrapper.LONGITUDE);
                if (val instanceof Double) {
                    int retVal = isMatch(filterObj.getString(), (Double) val);
                    if (retVal == 1) {
                        return true;
                    }
                    if (retVal == 0) {
                        return false;
                    }
                }
                break;
            case TimeSeriesPathWrapper.ELEVATION :
                val = getDisplayText(TimeSeriesPathWrapper.ELEVATION);
                if (val instanceof Double) {
                    int retVal = isMatch(filterObj.getString(), (Double) val);
                    if (retVal == 1) {
                        return true;
                    }
                    if (retVal == 0) {
                        return false;
                    }
                }
                break;
            case TimeSeriesPathWrapper.START_TIME:
                if (_startTime instanceof Date) {
                    // Only a Date is compared here. A start time still held as a String, or not
                    // set, falls through to the text test on its display form.
                    int retVal = isMatch(filterObj, (Date) _startTime);
                    if (retVal == 1) {
                        return true;
                    }
                    if (retVal == 0) {
                        return false;
                    }
                }
                break;
            case TimeSeriesPathWrapper.END_TIME:
                if (_endTime instanceof Date) {
                    int retVal = isMatch(filterObj, (Date) _endTime);
                    if (retVal == 1) {
                        return true;
                    }
                    if (retVal == 0) {
                        return false;
                    }
                }
                break;
            default :
                // Do Nothing
                break;
        }

        // default
        Object val = getDisplayText(id);
        String strVal = "";
        if (val != null) {
            strVal = val.toString();
        }
        strVal = strVal.toLowerCase();
        if (!strVal.contains(filterObj.getString())) {
            if (filterObj.getString().equals("\"\"") && strVal.isEmpty())  {
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public String getValue(int id) {
        // Relies on getDisplayText returning non-null for the requested id.
        return getDisplayText(id).toString();
    }

    @Override
    public String getValue(String strId) {
        // Labels are compared exactly, case included. Unlike the null-checked columns, Data set,
        // Location, Office, Parameter, Type, Interval, Duration and Version call toString
        // directly.
        if (strId.equals(NUMBER_STR)) {
            return Integer.toString(_number);
        } else if (strId.equals(DATA_SET_STR)) {
            return _data.get(DATA_SET).toString();
        } else if (strId.equals(LOCATION_STR)) {
            return _data.get(LOCATION).toString();
        } else if (strId.equals(OFFICE_STR)) {
            return _data.get(OFFICE).toString();
        } else if (strId.equals(PARAMETER_STR)) {
            return _data.get(PARAMETER).toString();
        } else if (strId.equals(PARAMETER_TYPE_STR)) {
            return _data.get(PARAMETER_TYPE).toString();
        } else if (strId.equals(INTERVAL_STR)) {
            return _data.get(INTERVAL).toString();
        } else if (strId.equals(DURATION_STR)) {
            return _data.get(DURATION).toString();
        } else if (strId.equals(VERSION_STR)) {
            return _data.get(VERSION).toString();
        } else if (strId.equals(LONG_NAME_STR)) {
            if (_data.get(LONG_NAME) == null) {
                return "";
            }
            return _data.get(LONG_NAME).toString();
        } else if (strId.equals(PUBLIC_NAME_STR)) {
            if (_data.get(PUBLIC_NAME) == null) {
                return "";
            }
            return _data.get(PUBLIC_NAME).toString();
        } else if (strId.equals(START_TIME_STR)) {
            if (_startTime == null) {
                return "unknown";
            }
            return _startTime.toString();
        } else if (strId.equals(END_TIME_STR)) {
            if (_endTime == null) {
                return "unknown";
            }
            return _endTime.toString();
        } else if (strId.equals("Time Zone")) {
            if (_data.get(TIME_ZONE) == null) {
                return "";
            }
            return _data.get(TIME_ZONE).toString();
        } else if (strId.equals("Latitude")) {
            if (_data.get(TimeSeriesPathWrapper.LATITUDE) == null) {
                return "";
            }
            return _data.get(TimeSeriesPathWrapper.LATITUDE).toString();
        } else if (strId.equals("Longitude")) {
            if (_data.get(TimeSeriesPathWrapper.LONGITUDE) == null) {
                return "";
            }
            return _data.get(TimeSeriesPathWrapper.LONGITUDE).toString();
        } else if (strId.equals("Published Latitude")) {
            if (_data.get(PUB_LATITUDE) == null) {
                return "";
            }
            return _data.get(PUB_LATITUDE).toString();
        } else if (strId.equals("Published Longitude")) {
            if (_data.get(PUB_LONGITUDE) == null) {
                return "";
            }
            return _data.get(PUB_LONGITUDE).toString();
        } else if (strId.equals("Horizontal Datum")) {
            if (_data.get(HORIZ_DATUM) == null) {
                return "";
            }
            return _data.get(HORIZ_DATUM).toString();
        } else if (strId.equals("Elevation")) {
            if (_data.get(TimeSeriesPathWrapper.ELEVATION) == null) {
                return "";
            }
            return _data.get(TimeSeriesPathWrapper.ELEVATION).toString();
        } else if (strId.equals("Unit")) { 
            // Same unit choice as in getDisplayText: 3 returns the stored unit, while 2 and 1 look
            // up the equivalent unit in SI or English. If that lookup fails, the stored unit is
            // returned unchanged and the failure is logged at FINE.
            if (_unitSystem == 3) {
                if (_data.get(UNIT) == null) {
                    return "";
                }
                return _data.get(UNIT).toString();
            } else if (_unitSystem == 2) {
                String elevUnit = _data.get(UNIT).toString();
                try {
                    elevUnit = hec.data.Units.getUnitsInUnitSystem("SI", elevUnit);
                }
                catch(UnitsConversionException e) {
                     Logger logger = Logger.getLogger(TimeSeriesPathWrapper.class.getName());
                     logger.log(Level.FINE, "Error converting units to SI", e);
                }
                return elevUnit;
            } else if (_unitSystem == 1) {
                String elevUnit = _data.get(UNIT).toString();
                try {
                    elevUnit = hec.data.Units.getUnitsInUnitSystem("English", elevUnit);
                }
                catch(UnitsConversionException e) {
                    Logger logger = Logger.getLogger(TimeSeriesPathWrapper.class.getName());
                    logger.log(Level.FINE, "Error converting units to ENGLISH", e);
                }
                return elevUnit;
            }
            return "";
        } else if (strId.equals("Vertical Datum")) {
            if (_data.get(VERT_DATUM) == null) {
                return "";
            }
            return _data.get(VERT_DATUM).toString();
        } else if (strId.equals("Nation")) {
            if (_data.get(NATION) == null) {
                return "";
            }
            return _data.get(NATION).toString();
        } else if (strId.equals("State")) {
            if (_data.get(STATE) == null) {
                return "";
            }
            return _data.get(STATE).toString();
        } else if (strId.equals("County")) {
            if (_data.get(COUNTY) == null) {
                return "";
            }
            return _data.get(COUNTY).toString();
        } else if (strId.equals("Nearest City")) {
            if (_data.get(NEAREST_CITY) == null) {
                return "";
            }
            return _data.get(NEAREST_CITY).toString();
        } else if (strId.equals("Bounding Office")) {
            if (_data.get(BOUND_OFFICE) == null) {
                return "";
            }
            return _data.get(BOUND_OFFICE).toString();
        } else if (strId.equals("Map Label")) {
            if (_data.get(MAP_LABEL) == null) {
                return "";
            }
            return _data.get(MAP_LABEL).toString();
        } else if (strId.equals("Active")) {
            if (_data.get(ACTIVE) == null) {
                return "";
            }
            return _data.get(ACTIVE).toString();
        } 

        // Labels not recognized above fall back to _path.
        return _path;
    }

    @Override
    public String getId() {
        return _path;
    }

    @Override
    public Object getDisplayText(int iType) {
        // The checks run in order, so NUMBER, the times and the typed columns take priority over
        // the generic index branch. Ids with no branch, and latitude or longitude when null, reach
        // the idMap lookup at the end.
        if (iType == NUMBER) {
            return new Integer(_number);
        } else if (iType == START_TIME) {
            // A missing time shows "unknown". A Timestamp is wrapped in a FormattableDate on each
            // call. Any type other than String, Timestamp or FormattableDate shows an empty
            // string.
            if (_startTime == null) {
                return "unknown";
            }
            if (_startTime instanceof String) {
                return _startTime;
            }
            if (_startTime instanceof Timestamp) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH.mm");
                Date date = new FormattableDate((Timestamp)_startTime);
                return date;
            }
            if(_startTime instanceof FormattableDate){
                return _startTime;
            }
            return "";
        } else if (iType == END_TIME) {
            if (_endTime == null) {
                return "unknown";
            }
            if (_endTime instanceof String) {
                return _endTime;
            }
            if (_endTime instanceof Timestamp) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH.mm");
                Date date = new FormattableDate((Timestamp)_endTime);
                return date;
            }
            if(_endTime instanceof FormattableDate){
                return _endTime;
            }
            return "";
        } else if (iType == TimeSeriesPathWrapper.INTERVAL) {
            // These four columns return the stored wrapper object itself, while the generic branch
            // returns toString.
            return _data.get(iType);
        } else if (iType == TimeSeriesPathWrapper.DURATION) {
            return _data.get(iType);
        } else if ((iType == PARAMETER)) {
            return _data.get(iType);
        } else if ((iType == PARAMETER_TYPE)) {
            return _data.get(iType);
        } else if (iType == UNIT) {
            if (_unitSystem == 3) {
                if (_data.get(UNIT) == null) {
                    return "";
                }
                return _data.get(UNIT).toString();
            }
    
            if (_unitSystem == 2) {
                String elevUnit = _data.get(UNIT).toString();
                try {
                    elevUnit = hec.data.Units.getUnitsInUnitSystem("SI", elevUnit);
                }
                catch(UnitsConversionException e) {
                     Logger logger = Logger.getLogger(TimeSeriesPathWrapper.class.getName());
                     logger.log(Level.FINE, "Error converting units to SI", e);
                }
                return elevUnit;
            } else if (_unitSystem == 1) {
                String elevUnit = _data.get(UNIT).toString();
                try {
                    elevUnit = hec.data.Units.getUnitsInUnitSystem("English", elevUnit);
                }
                catch(UnitsConversionException e) {
                     Logger logger = Logger.getLogger(TimeSeriesPathWrapper.class.getName());
                     logger.log(Level.FINE, "Error converting units to ENGLISH", e);
                }
                return elevUnit;
            } 

            return "";
        } else if (iType == TimeSeriesPathWrapper.ELEVATION) {
            // A null elevation returns null rather than an empty string.
            Object elevation = _data.get(TimeSeriesPathWrapper.ELEVATION);
    
            if (elevation == null) {
                return null;
            }

            String elevUnit = _data.get(UNIT).toString();
            String displayUnit = (String) getDisplayText(UNIT);
            try {
                // The stored value is loaded as an SI "Elev" parameter and converted into the
                // chosen unit system, then rounded to precision 4. Setting 3 is mapped to 2, so
                // stored values stay in SI.
                Parameter param = new Parameter("Elev");
                ParamDouble pDouble = new ParamDouble();
                pDouble.setParameterId(param.getParameterId());
                pDouble.setUnitSystem(2);
                pDouble.setValue(elevation.toString());
                // The database unit system converts as SI
                int unitSystem = _unitSystem;
                if (unitSystem == 3) {
                    unitSystem = 2;
                }
                double convValue = pDouble.convertToUnitSystem(unitSystem);
                pDouble = new ParamDouble(convValue, unitSystem, param.getParameterId());
                pDouble.setPrecision(4);
                return pDouble.doubleValue();
            }
            catch (Exception e) {
                Logger logger = Logger.getLogger(TimeSeriesPathWrapper.class.getName());
                logger.log(Level.FINE, "Error converting units for parameter Elev", e);
                // Error on unit conversion, so assume database units
                Double dElev = Double.valueOf(elevation.toString());
                try {
                    dElev = Units.convertUnits(dElev, elevUnit, displayUnit);
                    elevation = dElev.toString();
                } catch (UnitsConversionException ex) {
                    logger = Logger.getLogger(TimeSeriesPathWrapper.class.getName());
                    logger.log(Level.FINE, "Error converting units for parameter Elev", ex);
                }
                return elevation;
            }
        } else if (iType == TimeSeriesPathWrapper.LATITUDE) {
            Object latitude = _data.get(TimeSeriesPathWrapper.LATITUDE);
            if (latitude != null) {
                // Numeric text becomes a Double, so comparisons with ">"/"<" work. Text that does
                // not parse is returned as stored.
                if (latitude instanceof String) {
                    try {
                        return Double.parseDouble((String) latitude);
                    }
                    catch(Exception e) {
                        return latitude;
                    }
                }
                else {
                    return latitude;
                }
            }
        } else if (iType == TimeSeriesPathWrapper.LONGITUDE) {
            Object longitude = _data.get(TimeSeriesPathWrapper.LONGITUDE);
            if (longitude != null) {
                if (longitude instanceof String) {
                    try {
                        return Double.parseDouble((String) longitude);
                    }
                    catch(Exception e) {
                        return longitude;
                    }
                }
                else {
                    return longitude;
                }
            }
        } else if (iType > -1 && iType < _data.size()) {
            Object retVal = _data.get(iType);
            
            if (retVal != null) {
                return retVal.toString();
            }

            return "";
        }
        
        // Dynamic columns: the id's {category, group, column} pick a nested map. Location columns
        // are keyed by the LOCATION value, and TimeSeries columns by the DATA_SET value.
        String [] strId = idMap.get(iType);
        if (strId != null) {
            if (strId[0].equals("Location")) {
                Map grpMap = (Map) _locationMap.get(strId[1]);
                if (grpMap != null) {
                    Map locMap = (Map) grpMap.get(strId[2]);

                    String val = "";
                    if (locMap != null) {
                        // Once the group exists, a location column returns this value even if it
                        // is null; a missing column map gives an empty string.
                        val = (String) locMap.get(_data.get(LOCATION).toString());
                    }

                    return val;
                }
            } else if (strId[0].equals("TimeSeries")) {
                Map grpMap = (Map) _tsMap.get(strId[1]);
                if (grpMap != null) {
                    Map locMap = (Map) grpMap.get(strId[2]);

                    if (locMap != null) {
                        String val = (String) locMap.get(_data.get(DATA_SET).toString());
                        // A time-series column with no entry falls through to _path instead of
                        // returning null.
                        if (val != null) {
                            return val;
                        }
                    }
                }
            }
        }

        return _path;
    }

    @Override
    public boolean isModified() {
        return false;
    }

    public void setTimeWindow(Timestamp [] timeWindow) {
        // The array must hold at least two entries: the start time, then the end time.
        setTimeWindow(timeWindow[0], timeWindow[1]);
    }

    /**
     * Set the start and end time windows
     */
    public synchronized void setTimeWindow(Object startTime, Object endTime) {
        _startTime = startTime;
        _endTime = endTime;
    }

    SimpleDateFormat _sdf = new SimpleDateFormat("dd MMM yyyy, HH:mm");
    /**
     * Wildcards are turned into a regular expression, and String.matches requires the whole value
     * to match. Example: "ks?" becomes "ks.", which matches "ks1" but not "ks12". Dots are escaped
     * first so they match literally.
     */
    private boolean isMatchReg(String filter, int id) {
        Object val = getDisplayText(id);

        if (val == null) {
            return false;
        }

        String strVal = val.toString();
        // Only the value is lowercased; the filter pattern is used as given.
        strVal = strVal.toLowerCase();
        String regex = filter.replace(".", "\\.");
        regex = regex.replace("*", ".*");
        regex = regex.replace("?", ".");
        boolean bRet = strVal.matches(regex);

        return bRet;
    }
}
