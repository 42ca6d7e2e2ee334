/*
 * Reads CF-style NetCDF metadata and data through the ucar NetCDF library by trying ordered lists
 * of candidate attribute or variable names, where the first name that matches decides the value
 * returned. The name lists are static and shared by every caller, and most are filled on first use
 * by synchronized getters, so a caller that needs a longer list copies it before adding names.
 * Coordinate lookups return x and y arrays scaled to meters. Time lookups combine a "units since
 * reference" attribute with offset values to build DateRange lists. getDoubleData cuts a grid for
 * one time and layer out of a 2- to 4-dimensional variable as a float array, and DataFormatFactory
 * is given the file's variables to find or create format definitions.
 */
package hec.metvue.ioprovider.multidataformat;

import hec.metvue.client.DateParser;
import hec.metvue.client.interfaces.IDateTimeHelper;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.logging.MetVueLogger;
import hec.metvue.util.primitives.LatLonPoint;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.util.DateRange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import ucar.ma2.Array;
import ucar.ma2.DataType;
import ucar.ma2.InvalidRangeException;
import ucar.nc2.Attribute;
import ucar.nc2.Dimension;
import ucar.nc2.NetcdfFile;
import ucar.nc2.Variable;
import ucar.nc2.dataset.NetcdfDataset;

/**
 * This class is intended to be used to parse CF netCDF data.
 */
public class ClimateForecastNamingConventions {
    /**
     * Passed to isLatLon, this name returns true because it contains "latitude".
     */
    public static final String LAT_LON_PROJECTION_NAME = "latitude_longitude";
    /**
     * List order is priority order, because each lookup below returns the first name that matches.
     * A caller that adds to a returned list changes it for every later caller.
     */
    private static final List<String> GRID_MAPPING_NAMES = new ArrayList<String>();
    private static final List<String> EARTH_RADIUS_NAMES = new ArrayList<String>();
    private static final List<String> LATITUDE_OF_ORIGN_NAMES = new ArrayList<String>();
    private static final List<String> CENTRAL_MERIDIAN_NAMES = new ArrayList<String>();
    private static final List<String> STANDARD_PARALLEL_NAMES = new ArrayList<String>();
    private static final List<String> SCALE_NAMES = new ArrayList<String>();
    private static final List<String> TIME_BOUND_NAMES = new ArrayList<String>();
    private static final List<String> TIME_NAMES = new ArrayList<String>();
    private static final List<String> TIME_UNITS_NAMES = new ArrayList<String>();
    private static final List<String> DATA_UNIT_NAMES = new ArrayList<String>();
    private static final List<String> DATA_X_NAMES = new ArrayList<String>();
    private static final List<String> DATA_Y_NAMES = new ArrayList<String>();
    private static final List<String> DATA_LON_NAMES = new ArrayList<String>();
    private static final List<String> DATA_LAT_NAMES = new ArrayList<String>();
    private static final List<String> MISSING_VALUE_NAMES = new ArrayList<String>();
    private static final List<String> FILL_VALUE_NAMES = new ArrayList<String>();
    private static final List<String> MIN_LAT_NAMES = new ArrayList<String>();
    private static final List<String> MAX_LAT_NAMES = new ArrayList<String>();
    private static final List<String> MIN_LON_NAMES = new ArrayList<String>();
    private static final List<String> MAX_LON_NAMES = new ArrayList<String>();
    private static final List<String> LONG_NAMES = new ArrayList<String>();
    private static final List<String> INVERSE_FLATTENING_NAMES = new ArrayList<String>();

    static {
        LONG_NAMES.add("long_name");
        LONG_NAMES.add("standard_name");
    }

    /**
     * Valid values for CELL_COORDINATE_DEFINITION of the grid box.
     */
    public enum CELL_COORDINATE_DEFINITION {
        UpperRight,
        UpperLeft,
        LowerRight,
        LowerLeft,
        Center
    }

    // ============================================================================
    // CFNAMINGCONVENTIONS GETTERS
    public static String getGridMappingName(List<Attribute> attributes) {
        // Returns the string value of the first attribute whose full name contains a candidate
        // name, with candidates tried in list order, or null if nothing matches. Because the match
        // is by substring, "grid_mapping" also finds an attribute named "grid_mapping_name". For
        // example, grid_mapping_name = "lambert_conformal_conic" returns that text, and isLambert
        // accepts it.
        return getStringFromAttributes(getGridMappingNames(), attributes);
    }

    public static String getLongName(List<Attribute> attributes) {
        // Returns null when no attribute name contains "long_name" or "standard_name".
        return getStringFromAttributes(LONG_NAMES, attributes);
    }

    public static String getDataUnits(List<Attribute> attributes) {
        // Any attribute whose name contains "units" matches, and the first one in the attribute
        // list wins.
        return getStringFromAttributes(getDataUnitNames(), attributes);
    }

    public static Double[] getEarthRadius(List<Attribute> attributes) {
        // Returns every numeric value of the attribute found. "earth_radius" is tried before
        // "semi_major_axis", and null is returned when neither is present or the attribute found
        // is not numeric.
        return getDoubleValueFromAttributes(getEarthRadiusNames(), attributes);
    }

    public static Double[] getOriginLat(List<Attribute> attributes) {
        // Through the shared name list, this falls back to the "lat00" corner attribute when
        // latitude_of_projection_origin is missing.
        return getDoubleValueFromAttributes(getLatitudeOriginNames(), attributes);
    }

    public static Double[] getCentralMeridian(List<Attribute> attributes) {
        // Only the first value is moved from the 0..360 range into -180..180. For example, 265.0
        // becomes 265 - 360 = -95.0. A value of exactly 180.0 is left unchanged, and any second
        // value is left unchanged too.
        Double[] doubleValueFromAttributes = getDoubleValueFromAttributes(getCentralMeridianNames(), attributes);
        if (null != doubleValueFromAttributes) {
            if (doubleValueFromAttributes[0] > 180.0) {
                doubleValueFromAttributes[0] = doubleValueFromAttributes[0] - 360.0;
            }
        }
        return doubleValueFromAttributes;
    }

    public static Double[] getStandardParallel(List<Attribute> attributes) {
        // The value may hold more than one number, because every value of the attribute is
        // returned. Without standard_parallel, the origin-latitude names are tried next.
        return getDoubleValueFromAttributes(getStandardParallelNames(), attributes);
    }

    public static Double[] getScale(List<Attribute> attributes) {
        // Returns null unless an attribute name contains "scale_factor_at_projection_origin".
        return getDoubleValueFromAttributes(getScaleNames(), attributes);
    }
    // END GETTERS
    // ============================================================================

    // ============================================================================
    // START HELPERS

    // CFNAMINGCONVENTIONS GETTERS
    private static synchronized List<String> getGridMappingNames() {
        if (GRID_MAPPING_NAMES.isEmpty()) {
            GRID_MAPPING_NAMES.add("grid_mapping_name");
            GRID_MAPPING_NAMES.add("grid_mapping");
            GRID_MAPPING_NAMES.add("projectionType");
            GRID_MAPPING_NAMES.add("projName");
        }
        return GRID_MAPPING_NAMES;
    }

    /**
     * "lat00" is the corner attribute that getLatLonBounds reads as the minimum latitude.
     */
    private static synchronized List<String> getMinLatNames() {
        if (MIN_LAT_NAMES.isEmpty()) {
            MIN_LAT_NAMES.add("lat00");
        }
        return MIN_LAT_NAMES;
    }

    /**
     * Paired with getMinLatNames to form the minimum corner in getLatLonBounds.
     */
    private static synchronized List<String> getMinLonNames() {
        if (MIN_LON_NAMES.isEmpty()) {
            MIN_LON_NAMES.add("lon00");
        }
        return MIN_LON_NAMES;
    }

    /**
     * Read by getLatLonBounds as the latitude of the maximum corner.
     */
    private static synchronized List<String> getMaxLatNames() {
        if (MAX_LAT_NAMES.isEmpty()) {
            MAX_LAT_NAMES.add("latNxNy");
        }
        return MAX_LAT_NAMES;
    }

    /**
     * Read by getLatLonBounds as the longitude of the maximum corner.
     */
    private static synchronized List<String> getMaxLonNames() {
        if (MAX_LON_NAMES.isEmpty()) {
            MAX_LON_NAMES.add("lonNxNy");
        }
        return MAX_LON_NAMES;
    }


    /**
     * "semi_major_axis" is used only when no attribute name contains "earth_radius".
     */
    private static synchronized List<String> getEarthRadiusNames() {
        if (EARTH_RADIUS_NAMES.isEmpty()) {
            EARTH_RADIUS_NAMES.add("earth_radius");
            EARTH_RADIUS_NAMES.add("semi_major_axis");
        }
        return EARTH_RADIUS_NAMES;
    }

    /**
     * "lat00" is also listed as a minimum-corner latitude, so the same attribute can act as the
     * origin latitude when latitude_of_projection_origin is absent.
     */
    private static synchronized List<String> getLatitudeOriginNames() {
        if (LATITUDE_OF_ORIGN_NAMES.isEmpty()) {
            LATITUDE_OF_ORIGN_NAMES.add("latitude_of_projection_origin");
            LATITUDE_OF_ORIGN_NAMES.add("lat00");

        }
        return LATITUDE_OF_ORIGN_NAMES;
    }

    /**
     * The five alternatives are tried in this order, and the first attribute found decides the
     * value even if a later name is also present.
     */
    private static synchronized List<String> getCentralMeridianNames() {
        if (CENTRAL_MERIDIAN_NAMES.isEmpty()) {
            CENTRAL_MERIDIAN_NAMES.add("longitude_of_projection_origin");
            CENTRAL_MERIDIAN_NAMES.add("longitude_of_central_meridian");
            CENTRAL_MERIDIAN_NAMES.add("straight_vertical_longitude_from_pole");
            CENTRAL_MERIDIAN_NAMES.add("lonOrigin");
            CENTRAL_MERIDIAN_NAMES.add("centralLon");
        }
        return CENTRAL_MERIDIAN_NAMES;
    }

    /**
     * The nested call takes the same class lock again, which Java allows because the lock is
     * reentrant. The resulting order is standard_parallel, then latitude_of_projection_origin,
     * then lat00.
     */
    private static synchronized List<String> getStandardParallelNames() {
        if (STANDARD_PARALLEL_NAMES.isEmpty()) {
            STANDARD_PARALLEL_NAMES.add("standard_parallel");
            STANDARD_PARALLEL_NAMES.addAll(getLatitudeOriginNames());
        }
        return STANDARD_PARALLEL_NAMES;
    }

    private static synchronized List<String> getScaleNames() {
        if (SCALE_NAMES.isEmpty()) {
            SCALE_NAMES.add("scale_factor_at_projection_origin");
        }
        return SCALE_NAMES;
    }

    /**
     * "time_bounds" is placed ahead of the time names when the lists are joined, so a bounds
     * dimension is preferred as a prefix match.
     */
    private static synchronized List<String> getTimeBoundNames() {
        if (TIME_BOUND_NAMES.isEmpty()) {
            TIME_BOUND_NAMES.add("time_bounds");
        }
        return TIME_BOUND_NAMES;
    }

    /**
     * These names are used as dimension-name prefixes in getDimensionForVariable and as exact,
     * case-insensitive names in the getDateBounds fallback scan. "reference time" contains a
     * space.
     */
    private static synchronized List<String> getTimeNames() {
        if (TIME_NAMES.isEmpty()) {
            TIME_NAMES.add("time");
            TIME_NAMES.add("reference time");
            TIME_NAMES.add("reftime");
            TIME_NAMES.add("XTIME");
            TIME_NAMES.add("day");
            TIME_NAMES.add("datetime");
        }
        return TIME_NAMES;
    }

    /**
     * getDateUnit checks these names for exact equality with the lowercased attribute name, unlike
     * the substring match used for data units.
     */
    private static synchronized List<String> getTimeUnitsNames() {
        if (TIME_UNITS_NAMES.isEmpty()) {
            TIME_UNITS_NAMES.add("units");
        }
        return TIME_UNITS_NAMES;
    }

    /**
     * Passed to findAttribute, so any attribute name containing "units" matches.
     */
    private static synchronized List<String> getDataUnitNames() {
        if (DATA_UNIT_NAMES.isEmpty()) {
            DATA_UNIT_NAMES.add("units");
        }
        return DATA_UNIT_NAMES;
    }

    /**
     * "x" comes before the longitude names, so a projected x coordinate wins over "lon" when a
     * file has both.
     */
    private static synchronized List<String> getDataXNames() {
        if (DATA_X_NAMES.isEmpty()) {
            DATA_X_NAMES.add("x");
            DATA_X_NAMES.addAll(getDataLonNames());
        }
        return DATA_X_NAMES;
    }

    /**
     * As with x, "y" comes before the latitude names.
     */
    private static synchronized List<String> getDataYNames() {
        if (DATA_Y_NAMES.isEmpty()) {
            DATA_Y_NAMES.add("y");
            DATA_Y_NAMES.addAll(getDataLatNames());
        }
        return DATA_Y_NAMES;
    }

    /**
     * The names are compared case-insensitively, so "Lon" or "xlong" also match.
     */
    private static synchronized List<String> getDataLonNames() {
        if (DATA_LON_NAMES.isEmpty()) {
            DATA_LON_NAMES.add("lon");
            DATA_LON_NAMES.add("longitude");
            DATA_LON_NAMES.add("XLONG");

        }
        return DATA_LON_NAMES;
    }

    /**
     * The names are compared case-insensitively against the last segment of each variable's path.
     */
    private static synchronized List<String> getDataLatNames() {
        if (DATA_LAT_NAMES.isEmpty()) {
            DATA_LAT_NAMES.add("lat");
            DATA_LAT_NAMES.add("latitude");
            DATA_LAT_NAMES.add("XLAT");
        }
        return DATA_LAT_NAMES;
    }

    /**
     * Matched by substring against attribute names, as all attribute lookups here are.
     */
    private static synchronized List<String> getMissingValueNames() {
        if (MISSING_VALUE_NAMES.isEmpty()) {
            MISSING_VALUE_NAMES.add("missing_value");
        }
        return MISSING_VALUE_NAMES;
    }


    /**
     * Used by getFillDataValue and kept apart from missing_value so callers can read each one on
     * its own.
     */
    private static synchronized List<String> getFillValueNames() {
        if (FILL_VALUE_NAMES.isEmpty()) {
            FILL_VALUE_NAMES.add("_FillValue");
        }
        return FILL_VALUE_NAMES;
    }

    /**
     * Only latitude names are checked, so a file with a "y" variable but no lat, latitude or XLAT
     * variable returns false.
     */
    public static boolean doesLatVariableExist(List<Variable> variables) {
        Variable variableFromNameList = getVariableFromNameList(getDataLatNames(), variables);
        return variableFromNameList != null;
    }

    /**
     * Only longitude names are checked, so a file whose x axis is named only "x" returns false.
     */
    public static boolean doesLonVariableExist(List<Variable> variables) {
        Variable variableFromNameList = getVariableFromNameList(getDataLonNames(), variables);
        return variableFromNameList != null;
    }

    /**
     * Not handling cases where the x values define the box edge.
     *
     * @param variables - all the variables in the netcdf file
     * @param dataVar   - the variable we want to display
     * @return - x values in meters
     * @throws IOException - Exception
     */
    public static double[] getXValues(List<Variable> variables, Variable dataVar) throws IOException {
        // Holds null when the chosen variable is neither 1-D nor 2-D, and it is then returned as
        // null.
        double[] xData;
        Variable xVariable = getVariableFromNameList(getDataXNames(), variables);
        if (xVariable != null) {
            // A 1-D coordinate is used directly, and a 2-D one falls through to the next step.
            xData = get1DDoubleArrayFromVariable(xVariable);
            if (xData == null) {
                double[][] tmp = get2DDoubleArrayFromVariable(xVariable);
                if (tmp != null) {
                    // For a 2-D coordinate, row 0 is taken as the x values, which reads the array
                    // as [y][x] with x varying along each row.
                    xData = tmp[0];
                }
            }
            // The factor is 1.0 unless the shared prefix of the x and y unit strings contains
            // "km", in which case it is 1000.0. For example, 12.5 with units km becomes 12500.0.
            Double units = findXYUnitsInMeters(variables);
            if (xData != null) {
                for (int i = 0; i < xData.length; i++) {
                    xData[i] = xData[i] * units;
                }
            }
        } else {
            // lon variable does not exist
            int[] shape = dataVar.getShape();
            // Without an x variable, the last dimension of the data variable sets the length. For
            // example, shape [24, 100, 200] gives 200 NaN values.
            xData = new double[shape[shape.length - 1]];
            for (int i = 0; i < xData.length; i++) {
                xData[i] = Double.NaN;
            }
        }
        return xData;
    }

    /**
     * Not handling cases where the y values define the box edge.
     *
     * @param variables - all the variables in the netcdf file.
     * @param dataVar   - the variable we want to display
     * @return - Y points in meters
     * @throws IOException - Exception
     */
    public static double[] getYValues(List<Variable> variables, Variable dataVar) throws IOException {
        double[] yData;
        // The same name search as getXValues, but using the y names.
        Variable yVariable = getVariableFromNameList(getDataYNames(), variables);
        if (yVariable != null) {
            yData = get1DDoubleArrayFromVariable(yVariable);

            if (yData == null) {
                double[][] tmp = get2DDoubleArrayFromVariable(yVariable);
                if (tmp != null) {
                    yData = new double[tmp.length];
                    for (int i = 0; i < yData.length; i++) {
                        // For a 2-D coordinate, column 0 of each row is taken, so the length
                        // equals the row count.
                        yData[i] = tmp[i][0];
                    }
                }
            }

            // The same factor as for x is used, because findXYUnitsInMeters looks at both axes
            // together.
            Double units = findXYUnitsInMeters(variables);
            if (yData != null) {
                for (int i = 0; i < yData.length; i++) {
                    yData[i] = yData[i] * units;
                }
            }
        } else {
            // lat variable does not exist
            int[] shape = dataVar.getShape();
            // Uses the second-to-last dimension. For example, shape [24, 100, 200] gives 100 NaN
            // values, so the data variable must have at least two dimensions.
            yData = new double[shape[shape.length - 2]];
            for (int i = 0; i < yData.length; i++) {
                yData[i] = Double.NaN;
            }
        }
        return yData;
    }

    // ============================================================================
    // START PRIVATE HELPERS

    /**
     * Find the first variable matching a name from the list, ignoring case.
     */
    private static Variable getVariableFromNameList(List<String> choiceList, List<Variable> allAvailableVariables) {
        Variable variable = null;
        // The outer loop runs over names, so list priority beats variable order. If "lon" comes
        // before "x" in the file, "x" is still returned. null is returned when nothing matches.
        for (String attributeName : choiceList) {
            for (Variable var : allAvailableVariables) {
                // Only the last path segment is compared, so a variable inside a group still
                // matches by its short name.
                if (attributeName.toLowerCase().equals(getVariableName(var).toLowerCase())) {
                    variable = var;
                    break;
                }
            }
            if (variable != null) {
                break;
            }
        }
        return variable;
    }

    /**
     * Look for the attribute associated with a name in the list and return its numeric values.
     */
    private static Double[] getDoubleValueFromAttributes(List<String> nameList, List<Attribute> attributes) {
        Double[] vals = null;
        // Only the first matching attribute is checked. If it has no numeric value, later
        // candidate names are not tried and null is returned.
        Attribute attribute = getAttributeFromList(nameList, attributes);
        if (attribute != null && attribute.getNumericValue() != null) {
            vals = new Double[attribute.getLength()];
            for (int i = 0; i < vals.length; i++) {
                // Each element is widened to double, whatever the attribute's numeric type.
                vals[i] = attribute.getNumericValue(i).doubleValue();
            }
        }
        return vals;
    }

    private static Attribute getAttributeFromList(List<String> nameList, List<Attribute> attributes) {
        Attribute attr = null;
        // Names are tried in priority order, and for each name every attribute is scanned before
        // the next name is tried.
        for (String attrName : nameList) {
            Attribute tattr = findAttribute(attributes, attrName);
            if (tattr != null) {
                attr = tattr;
                break;
            }
        }
        return attr;
    }

    /**
     * Look for the attribute associated with a name in the list and return its string value.
     */
    private static String getStringFromAttributes(List<String> nameList, List<Attribute> attributes) {
        String val = null;
        Attribute attribute = getAttributeFromList(nameList, attributes);
        if (attribute != null) {
            // The attribute found is assumed to hold text, and its string value is returned as it
            // is.
            val = attribute.getStringValue();
        }
        return val;
    }

    private static Attribute findAttribute(List<Attribute> attributes, String name) {
        Attribute found = null;
        for (Attribute atr : attributes) {
            // The match is a case-sensitive substring test on the full name, and the first
            // attribute in list order wins.
            if (atr.getFullName().contains(name)) {
                found = atr;
                break;
            }
        }
        return found;
    }

    static boolean isStereographic(String projectionType) {
        // A null name returns false, and the test ignores case. For example, "polar_stereographic"
        // gives true.
        return projectionType != null && projectionType.toLowerCase().contains("stereo");
    }

    static boolean isLambert(String projectionType) {
        // "lambert_conformal_conic" matches, and so does any other name containing "lambert" in
        // any case.
        return projectionType != null && projectionType.toLowerCase().contains("lambert");
    }

    static boolean isLatLon(String projectionType) {
        // "latitude_longitude" matches, as does any other name containing "latitude".
        return projectionType != null && projectionType.toLowerCase().contains("latitude");
    }

    /**
     * Find the variable named after the last dimension of the given variable whose name starts with one of the
     * given names.
     */
    private static synchronized Variable getDimensionForVariable(List<String> dimensionNames,
                                                                 List<Variable> allAvailableVariables,
                                                                 Variable dataVar) {
        // The outer loop keeps overwriting name, so when several dimensions match, the last one in
        // the variable's dimension order wins. The inner break only ends the prefix search for
        // that one dimension. For example, dimensions (time, y, x) with prefixes [time_bounds,
        // time, ...] give "time".
        Variable timeVariable = null;
        String name = null;
        List<Dimension> dimList = dataVar.getDimensions();
        for (Dimension dim : dimList) {
            for (String dimensionName : dimensionNames) {
                if (dim.getFullName() != null && dim.getFullName().startsWith(dimensionName)) {
                    name = dim.getFullName();
                    break;
                }
            }
        }
        if (name != null) {
            // Unlike getVariableFromNameList, this compares the last path segment for exact,
            // case-sensitive equality with the dimension name.
            for (Variable var : allAvailableVariables) {
                String variableName = getVariableName(var);
                String[] split = variableName.split("/");
                if (split[split.length - 1].equals(name)) {
                    timeVariable = var;
                    break;
                }
            }
        }
        return timeVariable;
    }

    private static Variable getTimeVariable(List<Variable> allAvailableVariables, Variable dataVar) {
        // there might be a time bounds variable use it.
        List<String> timeBoundNames = new ArrayList<>(ClimateForecastNamingConventions.getTimeBoundNames());
        timeBoundNames.addAll(ClimateForecastNamingConventions.getTimeNames());
        Variable timeVariable = getDimensionForVariable(timeBoundNames, allAvailableVariables, dataVar);
        if (timeVariable != null) {
            List<Attribute> attributes = timeVariable.getAttributes();
            // An attribute whose name contains "bounds" supplies the name of the bounds variable.
            // The search then runs again using that name as the only prefix.
            for (Attribute atr : attributes) {
                if (atr.getFullName().toLowerCase().contains("bounds")) {
                    // The second search still has to match one of dataVar's own dimensions. If
                    // none starts with the bounds name, the result becomes null and getDateBounds
                    // falls back to scanning variables by name.
                    timeVariable = getDimensionForVariable(Collections.singletonList(atr.getStringValue()),
                            allAvailableVariables, dataVar);
                    break;
                }
            }
        }
        return timeVariable;
    }

    /**
     * The assumption is that forecast data has a duration, however if a forecast is only for one day it can be stored
     * only as a time and not a time bounds. Such data has start date = end date, and the definition supplies the
     * forecast duration.
     */
    static synchronized List<DateRange> getDateBounds(List<Variable> allAvailableVariables, Variable dataVar,
                                                      DataFormatDefinition dfd, TimeZone tz) {
        List<DateRange> dateRanges = new ArrayList<>();
        List<String> timeBoundNames = new ArrayList<>(ClimateForecastNamingConventions.getTimeBoundNames());
        timeBoundNames.addAll(ClimateForecastNamingConventions.getTimeNames());
        // The time variable tied to dataVar's own dimensions is preferred, so a file holding
        // several time axes gives the one this variable uses.
        Variable timeVariable = getTimeVariable(allAvailableVariables, dataVar);
        if (timeVariable == null) {
            // In the fallback, names are tried in priority order and each is compared exactly,
            // ignoring case, with the last path segment of every variable. A variable that matches
            // but cannot be parsed does not stop the scan.
            for (String name : timeBoundNames) {
                for (Variable var : allAvailableVariables) {
                    String[] split = getVariableName(var).toLowerCase().split("/");
                    // The inner break happens only when parsing succeeded. Otherwise the next
                    // variable with the same name is tried.
                    if (split[split.length - 1].equals(name.toLowerCase())
                            && getDateBoundsFromTimeVariable(var, dateRanges, tz)) {
                        break;
                    }
                }
                if (!dateRanges.isEmpty()) {
                    // stop at the first name that yields dates
                    break;
                }
            }
        } else {
            // Its result is ignored, because an empty list already tells the caller that no dates
            // were found.
            getDateBoundsFromTimeVariable(timeVariable, dateRanges, tz);
        }
        if (!dateRanges.isEmpty()) {
            // if the start and end dates are the same, but it's not a "one point in time" variable,
            // assume its a duration variable;
            Date d = dateRanges.get(0).getStartDate();
            // Only the first range is examined and possibly extended, and later instant ranges are
            // left as they are.
            if (dateRanges.get(0).getEndDate().equals(d)) {
                if (null != dataVar) {
                    if (null != dfd) {
                        if (dfd.getDuration() > 0) {
                            if (dfd.overrideDuration()) {
                                // The duration is added to epoch milliseconds, so it is taken as
                                // milliseconds. For example, a duration of 3600000 turns an
                                // instant range into a one-hour range starting at the same moment.
                                dateRanges.get(0).setEndDate(new Date(d.getTime() + dfd.getDuration()));
                            }
                        }
                    }
                }
            }
        }
        return dateRanges;
    }

    /**
     * @param timeDateBound the time or time bounds variable to read dates from
     */
    private static boolean getDateBoundsFromTimeVariable(Variable timeDateBound, List<DateRange> dateRanges,
                                                         TimeZone tz) {

        List<Attribute> timeAttributes = timeDateBound.getAttributes();
        // This starts as the current time and is replaced only when getDateUnit parses a date
        // after "since". Otherwise the offsets are added to the moment of this call.
        Date reference = new Date();
        Long unit = getDateUnit(timeAttributes, reference, tz);
        // Without a recognized unit the variable is rejected, so the caller can go on to other
        // candidates.
        if (unit == null) {
            return false;
        }
        long loRef = reference.getTime();

        try {
            // A 2-D read is tried first because a bounds variable is stored as [n][2] pairs of
            // start and end, and an [n][1] array gives instants.
            double[][] dates = get2DDoubleArrayFromVariable(timeDateBound);
            if (dates != null) {
                for (double[] d : dates) {
                    double start = Double.NaN;
                    double end = Double.NaN;
                    switch (d.length) {
                        case 1:
                            start = d[0];
                            end = d[0];
                            break;
                        case 2:
                            start = d[0];
                            end = d[1];
                            break;
                        default:
                            break;
                    }

                    // A row whose width is neither 1 nor 2 stops processing but still returns
                    // true, keeping the ranges added before it.
                    if (Double.isNaN(start)) {
                        return true;
                    }
                    // Offsets are multiplied by milliseconds per unit, rounded, and then added to
                    // the reference. For example, a row [0, 6] with hours gives 0 and 21600000, so
                    // the range starts at the reference and ends six hours later.
                    long ds = Math.round(start * unit);
                    long de = Math.round(end * unit);
                    DateRange timeHelper = new DateRange(new Date(ds + loRef),
                            new Date(de + loRef));
                    dateRanges.add(timeHelper);
                }
                return true;
            } else {
                // A plain 1-D time axis gives one instant range per value, with start equal to
                // end.
                double[] tDates = get1DDoubleArrayFromVariable(timeDateBound);
                if (tDates != null) {
                    for (double d : tDates) {
                        long ds = Math.round(d * unit);
                        DateRange ti = new DateRange(new Date(ds + loRef),
                                new Date(ds + loRef));
                        dateRanges.add(ti);
                    }
                    return true;
                } else {
                    // A scalar time variable gives a single instant, and any other rank gives
                    // false.
                    Double tDate = getDoubleValueFromVariable(timeDateBound);
                    if (tDate != null) {
                        long ds = Math.round(tDate * unit);
                        DateRange ti = new DateRange(new Date(ds + loRef),
                                new Date(ds + loRef));
                        dateRanges.add(ti);
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        } catch (IOException e) {
            // A read failure is logged at INFO and turned into false, so one unreadable variable
            // does not stop the search.
            Logger.getLogger(ClimateForecastNamingConventions.class.getName()).log(Level.INFO,
                    "Unable to parse variable " + timeDateBound.getFullName(), e);
            return false;
        }
    }

    /**
     * Find the time unit in milliseconds from "xx since ..." units and set the reference date from the part after
     * "since".
     */
    private static Long getDateUnit(List<Attribute> timeAttributes, Date reference, TimeZone tz) {
        Long unit = null;
        for (Attribute attr : timeAttributes) {
            // The lowercased attribute name must equal "units" exactly, so an attribute such as
            // "time_units" is not used here.
            if (ClimateForecastNamingConventions.getTimeUnitsNames()
                    .contains(attr.getFullName().toLowerCase())) {
                String units = attr.getStringValue();
                // Every duration choice except Milliseconds is tried in declaration order. A
                // choice matches when its lowercased name contains the first word of the units
                // text, or when the units text contains its name. The first match wins, so
                // declaration order settles ties.
                for (IDateTimeHelper.DURATIONCHOICES enumValue : IDateTimeHelper.DURATIONCHOICES.values()) {
                    if (!enumValue.equals(IDateTimeHelper.DURATIONCHOICES.Milliseconds)) {
                        int i = units.indexOf(" ");
                        // Without a space, the whole units text is treated as the unit word.
                        String substring = i < 0 ? units.toLowerCase() : units.toLowerCase().substring(0, i);
                        if (enumValue.toString().toLowerCase().contains(substring.trim())
                                || units.toLowerCase().contains(enumValue.toString().toLowerCase())) {
                            // The matched choice's millisecond value is taken as the length of one
                            // time unit.
                            unit = enumValue.getMilliseconds();
                            break;
                        }
                    }
                }

                if (unit != null) {
                    // The check i > 0 requires text before "since", and i + 6 < length requires at
                    // least one character after "since ". Otherwise the reference is left
                    // unchanged.
                    int i = units.indexOf("since ");
                    if (i > 0) {
                        if (i + 6 < units.length()) {
                            // get the reference time
                            Date refTime = parseDateTime(units.substring(i + 6), tz);
                            if (refTime != null) {
                                reference.setTime(refTime.getTime());
                                // The loop ends only after a reference has been parsed. If parsing
                                // fails, later attributes are still examined and may set the unit
                                // again.
                                break;
                            }
                        }
                    }
                }
            }
        }
        return unit;
    }

    /**
     * Normalize the reference time text to yyyy/MM/dd,HH:mm:ss before handing it to the date parser.
     */
    private static Date parseDateTime(String s, TimeZone tz) {

        // Brackets are removed and dashes become slashes, so a date written with dashes becomes
        // slash-separated for the parser.
        s = s.replace("(", "").replace(")", "");
        s = s.replace("-", "/");
        // An ISO form with T and Z, such as YYYY/MM/DDThh:mm:ssZ after the dash replacement,
        // becomes YYYY/MM/DD,hh:mm:ss.
        if (s.contains("T") && s.contains("Z")) {
            s = s.replace("T", ",");
            s = s.replace("Z", "");
        } else if (s.contains(".")) {
            s = s.replace(" ", ",");
            s = s.substring(0, s.indexOf("."));
            // make sure there are 2 digits for the month and day values
            String[] dateTime = s.split("/");
            // Month and day are padded to two digits. For example, YYYY/1/5,hh:mm:ss becomes
            // YYYY/01/05,hh:mm:ss. The day part must be followed by a comma and a time, because
            // dayTime[1] is read.
            if (dateTime.length == 3) {
                String[] dayTime = dateTime[2].split(",");
                if (dateTime[1].length() == 1) {
                    dateTime[1] = "0" + dateTime[1];
                }
                if (dayTime[0].length() == 1) {
                    dayTime[0] = "0" + dayTime[0];
                }
                s = dateTime[0] + "/" + dateTime[1] + "/" + dayTime[0] + "," + dayTime[1];
            }
        }
        // A null zone is read as UTC, so a reference without a zone is treated as UTC.
        if (tz == null) {
            tz = TimeZone.getTimeZone("UTC");
        }
        return DateParser.parseDateString(s, tz, null);
    }

    /**
     * For 4 dimension data the layer dimension is the second one when the first is time, otherwise the first one.
     */
    static int getNumberOfReadableLayers(Variable variable) {
        // Every rank other than 4 counts as one layer. For shape [24, 10, 100, 200] with dimension
        // 0 named "time", the result is 10. For shape [10, 24, 100, 200] with another name, the
        // result is also 10, taken from dimension 0.
        int i = 1;
        if (variable.getShape().length == 4) {
            if (variable.getDimension(0).getFullName().toLowerCase().contains("time")) {
                i = variable.getShape()[1];
            } else {
                i = variable.getShape()[0];
            }
        }
        return i;
    }

    /**
     * Returns x by y values for one time step and one layer, starting at xIndex and yIndex. For
     * most layouts the result is indexed [x][y]. The storage order is chosen from the rank, from
     * whether dimension 0 has length y, and, for 4-D data, from whether dimension 0 is named
     * "time". The read shape {.., x, y} means x and y are counts, not coordinates.
     */
    static float[][] getDoubleData(final Variable variable, int tIndex, int zIndex, int xIndex, int yIndex,
                                   int x, int y) throws IOException,
            InvalidRangeException {

        // Stays null when the rank is not 2, 3 or 4, which the default case logs.
        float[][] vals = null;
        // Returns a java multidimensional array of floats containing the raw data for the selected time and z-dimension
        // only.

        int[] shp = variable.getShape();

        switch (shp.length) {
            case 2:
                // When dimension 0 has length y, the data is stored [y][x]. For a square grid, x
                // equals y and this branch is always taken.
                if (variable.getDimension(0).getLength() == y) {
                    if (variable.getDataType().equals(DataType.DOUBLE)) {
                        // Double data is read in stored order and transposed into [x][y],
                        // narrowing each value to float. For example, darr[3][7] becomes
                        // vals[7][3].
                        double[][] darr = (double[][]) variable.read(
                                new int[]{yIndex, xIndex},
                                new int[]{y, x}).copyToNDJavaArray();
                        vals = new float[x][y];
                        for (int i = 0; i < darr[0].length; i++) {
                            for (int j = 0; j < darr.length; j++) {
                                vals[i][j] = (float) darr[j][i];
                            }
                        }
                    } else {
                        vals = ((float[][]) variable.read(
                                new int[]{yIndex, xIndex},
                                new int[]{y, x}).copyToNDJavaArray());
                    }
                } else {
                    // Here the data is stored [x][y], so the values are copied index for index,
                    // only narrowing double to float.
                    if (variable.getDataType().equals(DataType.DOUBLE)) {
                        double[][] darr = (double[][]) variable.read(
                                new int[]{xIndex, yIndex},
                                new int[]{x, y}).copyToNDJavaArray();
                        vals = new float[x][y];
                        for (int i = 0; i < x; i++) {
                            for (int j = 0; j < y; j++) {
                                vals[i][j] = (float) darr[i][j];
                            }
                        }
                    } else {
                        vals = ((float[][]) variable.read(
                                new int[]{xIndex, yIndex},
                                new int[]{x, y}).copyToNDJavaArray());
                    }

                }
                break;
            case 3:
                // A 3-D variable whose dimension 0 has length y is taken to be stored [y][x][t]
                // with time last. Only the tIndex slice is read, and it is then transposed.
                if (variable.getDimension(0).getLength() == y) {
                    if (variable.getDataType().equals(DataType.DOUBLE)) {
                        double[][][] darr = (double[][][]) variable.read(
                                new int[]{yIndex, xIndex, tIndex},
                                new int[]{y, x, 1}).copyToNDJavaArray();
                        vals = new float[x][y];
                        for (int i = 0; i < darr[0].length; i++) {
                            for (int j = 0; j < darr.length; j++) {
                                vals[i][j] = (float) darr[j][i][0];
                            }
                        }
                    } else {
                        // Float data is transposed in the same way, so the result is still [x][y].
                        float[][][] farr = (float[][][]) variable.read(
                                new int[]{yIndex, xIndex, tIndex},
                                new int[]{y, x, 1}).copyToNDJavaArray();
                        vals = new float[x][y];
                        for (int i = 0; i < x; i++) {
                            for (int j = 0; j < y; j++) {
                                vals[i][j] = farr[j][i][0];
                            }
                        }

                    }
                } else {
                    // short data is converted to float
                    if (DataType.SHORT.equals(variable.getDataType())) {
                        vals = new float[x][y];
                        // Otherwise the layout is taken as [t][x][y]. Index [0] drops the single
                        // time step, and each short is widened to float.
                        short[][] arr = ((short[][][]) variable.read(
                                new int[]{tIndex, xIndex, yIndex},
                                new int[]{1, x, y}).copyToNDJavaArray())[0];
                        for (int i = 0; i < x; i++) {
                            for (int j = 0; j < y; j++) {
                                vals[i][j] = arr[i][j];
                            }
                        }
                    } else {
                        // Non-short data in this layout is cast straight to float, so it must be
                        // stored as float.
                        vals = ((float[][][]) variable.read(
                                new int[]{tIndex, xIndex, yIndex},
                                new int[]{1, x, y}).copyToNDJavaArray())[0];
                    }
                }
                break;
            case 4:
                // When dimension 0 is named "time", the layout is [t][z][x][y] and the layer count
                // is shp[1].
                if (variable.getDimension(0).getFullName().toLowerCase().contains("time")) {

                    // zIndex is clamped to 0..shp[1]-1 with a warning. For example, with 10
                    // layers, -1 becomes 0 and 12 becomes 9.
                    if (zIndex < 0) {
                        MetVueLogger.log(ClimateForecastNamingConventions.class.getName(),
                                new LogSourceIdentifier(), Level.WARNING,
                                "Layer index <=0, assuming layer zero");
                        zIndex = 0;
                    } else if (zIndex >= shp[1]) {
                        zIndex = shp[1] - 1;
                        MetVueLogger.log(ClimateForecastNamingConventions.class.getName(), new LogSourceIdentifier(), Level.WARNING,
                                "Layer index is greater than maximum index, assuming last last layer");
                    }
                    // Reading one time step and one layer and then taking [0][0] leaves an x by y
                    // float array.
                    vals = ((float[][][][]) variable.read(
                            new int[]{tIndex, zIndex, xIndex, yIndex},
                            new int[]{1, 1, x, y}).copyToNDJavaArray())[0][0];
                } else {
                    // Otherwise the layout is [z][t][x][y], so the clamp uses shp[0] as the layer
                    // count.
                    if (zIndex < 0) {
                        MetVueLogger.log(ClimateForecastNamingConventions.class.getName(), new LogSourceIdentifier(),
                                Level.WARNING,
                                "Layer index <=0, assuming layer zero");
                        zIndex = 0;
                    } else if (zIndex >= shp[0]) {
                        MetVueLogger.log(ClimateForecastNamingConventions.class.getName(), new LogSourceIdentifier(),
                                Level.WARNING,
                                "Layer index is greater than maximum index, assuming last last layer");
                        zIndex = shp[0] - 1;
                    }
                    vals = ((float[][][][]) variable.read(
                            new int[]{zIndex, tIndex, xIndex, yIndex},
                            new int[]{1, 1, x, y}).copyToNDJavaArray())[0][0];
                }
                break;
            default:
                // Variables of any other rank give null after this SEVERE log.
                Logger.getLogger(ClimateForecastNamingConventions.class.getName()).log(Level.SEVERE,
                        "Data not in expected format");
                break;
        }
        return vals;
    }

    /**
     * Reads a 3D or 4D float variable into a 3D double array; for 4D data only the first index of the second
     * dimension is kept.
     */
    static double[][][] getMultiDimensionalDoubleData(Variable variable) {

        // A null variable gives null instead of an exception.
        if (variable == null) {
            return null;
        }
        double[][][] vals = null;
        try {
            // The whole variable is read at once, so memory grows with the full array, held both
            // as floats and as doubles.
            Array arr = variable.read();
            switch (arr.getShape().length) {
                case 3:
                    float[][][] dArr = (float[][][]) arr.copyToNDJavaArray();
                    // Inner sizes are taken from the first element, which assumes a rectangular
                    // array.
                    vals = new double[dArr.length][dArr[0].length][dArr[0][0].length];
                    for (int i = 0; i < dArr.length; i++) {
                        for (int j = 0; j < dArr[i].length; j++) {
                            for (int k = 0; k < dArr[i][j].length; k++) {
                                vals[i][j][k] = dArr[i][j][k];
                            }
                        }
                    }
                    break;
                case 4:
                    float[][][][] fArr = (float[][][][]) arr.copyToNDJavaArray();
                    // The second dimension is dropped by keeping its index 0. For example, shape
                    // [24, 5, 100, 200] gives a [24][100][200] array.
                    vals = new double[fArr.length][fArr[0][0].length][fArr[0][0][0].length];
                    for (int i = 0; i < fArr.length; i++) {
                        for (int j = 0; j < fArr[i][0].length; j++) {
                            for (int k = 0; k < fArr[i][0][j].length; k++) {
                                vals[i][j][k] = fArr[i][0][j][k];

                            }
                        }
                    }
                    break;
                default:
                    Logger.getLogger(ClimateForecastNamingConventions.class.getName()).log(Level.SEVERE,
                            "Data not in expected format");
                    break;
            }
        } catch (IOException ex) {
            // On a read error, null is returned after logging.
            Logger.getLogger(ClimateForecastNamingConventions.class.getName()).log(Level.SEVERE, null, ex);
        }
        return vals;
    }

    public static Set<DataFormatDefinition> getAvailableDefinitions(NetcdfFile netcdfFile) throws IOException {
        // A HashSet keeps one copy of definitions that are equal under their equals method.
        Set<DataFormatDefinition> availableDefinitions = new HashSet<>();
        List<Variable> variablesFromFile = ClimateForecastNamingConventions
                .getVariablesFromFile(netcdfFile);
        for (Variable var : variablesFromFile) {
            // Only variables of rank above 2 are considered, which leaves out 1-D coordinates and
            // plain 2-D grids. getFirstAvailableDefinition also accepts rank 2.
            if (var.getShape().length > 2) {
                DataFormatDefinition dfd = DataFormatFactory.getOrCreateFormatDefinition(var);
                availableDefinitions.add(dfd);
            }
        }
        return availableDefinitions;
    }

    /**
     * Returns null if no definition can be found.
     */
    static DataFormatDefinition getFirstAvailableDefinition(NetcdfFile nc)
            throws IOException {
        // Returned as null when neither pass finds a definition.
        DataFormatDefinition first = null;
        List<Variable> variablesFromFile =
                ClimateForecastNamingConventions.getVariablesFromFile(nc);
        //start by finding a variable of one of our predefined definitions
        for (Variable var : variablesFromFile) {
            // The first pass keeps file order and takes the first variable that already has a
            // predefined definition.
            first = DataFormatFactory.getDefinitionForVariable(var);
            if (first != null) {
                break;
            }
        }
        if (first == null) {
            // try and find a valid definition
            for (Variable var : ClimateForecastNamingConventions.getVariablesFromFile(nc)) {
                if (var.getShape().length >= 2) {
                    first = DataFormatFactory.getOrCreateFormatDefinition(var);
                    if (first != null) {
                        break;
                    }
                }
            }
        }
        return first;
    }


    private static List<Variable> getVariablesFromFile(NetcdfFile nc) throws IOException {

        // Each call builds a new NetcdfDataset around the same file and returns the dataset's
        // variables.
        NetcdfDataset nds = new NetcdfDataset(nc);
        return nds.getVariables();
    }

    public static Double findXYUnitsInMeters(List<Variable> allAvailableVariables) {
        // The factor stays 1.0 when either axis variable or either units attribute is missing, and
        // nothing is logged in that case.
        double xyValueUnits = 1.0;
        Variable xVariable =
                ClimateForecastNamingConventions.getVariableFromNameList(
                        ClimateForecastNamingConventions.getDataXNames(), allAvailableVariables);
        Variable yVariable =
                ClimateForecastNamingConventions.getVariableFromNameList(
                        ClimateForecastNamingConventions.getDataYNames(), allAvailableVariables);
        if (xVariable != null && yVariable != null) {
            String xUnits = ClimateForecastNamingConventions
                    .getStringFromAttributes(ClimateForecastNamingConventions.getDataUnitNames(),
                            xVariable.getAttributes());
            String yUnits = ClimateForecastNamingConventions
                    .getStringFromAttributes(ClimateForecastNamingConventions.getDataUnitNames(),
                            yVariable.getAttributes());
            if (xUnits != null && yUnits != null) {
                // length of the common prefix of both unit strings
                int i = 0;
                // i ends as the length of the common prefix of the two unit strings. The loop
                // stops at the first differing character or at the end of the shorter string.
                for (; i < xUnits.length(); i++) {
                    if (yUnits.length() > i) {
                        if (xUnits.charAt(i) != yUnits.charAt(i)) {
                            break;
                        }
                    } else {
                        break;
                    }
                }
                // A zero-length prefix is logged and meters are assumed. For example, x "m" and y
                // "km" give 1.0.
                if (i == 0) {
                    Logger.getLogger(ClimateForecastNamingConventions.class.getName()).log(Level.SEVERE,
                            "Unable to parse coordinate units. defaulting to meters.");
                } else if (xUnits.substring(0, i).contains("km")) {
                    xyValueUnits = 1000.0;
                }
            }
        }
        return xyValueUnits;
    }

    /**
     * Return a 2D double array, or null if the variable is not two dimensional. Supports Double and Float types.
     *
     * @param dataVar - the variable to be read in as a 2D array.
     * @return - the variable's data as a 2D array.
     */
    private static double[][] get2DDoubleArrayFromVariable(Variable dataVar) throws IOException {
        double[][] values;
        DataType datatype = dataVar.getDataType();
        int[] shape = dataVar.getShape();
        // The rank is checked before any read, so data of the wrong rank is never loaded.
        if (shape.length != 2) {
            return null;
        }
        // The result is sized from the variable's shape, and the copy loops below fill it.
        values = new double[shape[0]][shape[1]];
        if (datatype.getPrimitiveClassType() == double.class) {
            // Double data is copied element by element into the result.
            double[][] array = (double[][]) dataVar.read().copyToNDJavaArray();
            for (int j = 0; j < array.length; j++) {
                for (int k = 0; k < array[j].length; k++) {
                    values[j][k] = array[j][k];
                }
            }
        } else if (datatype.getPrimitiveClassType() == float.class) {
            // Float data is widened to double while it is copied.
            float[][] array = (float[][]) dataVar.read().copyToNDJavaArray();
            for (int j = 0; j < array.length; j++) {
                for (int k = 0; k < array[j].length; k++) {
                    values[j][k] = array[j][k];
                }
            }
        }
        return values;
    }

    /**
     * Return a 1D double array, or null if the variable is not one dimensional. Supports Double, Float and Integer
     * types.
     *
     * @param dataVar - the variable to be read in as a 1D array.
     * @return - the variables data as a 1D array.
     */
    private static double[] get1DDoubleArrayFromVariable(Variable dataVar) throws IOException {
        DataType datatype = dataVar.getDataType();
        int[] shape = dataVar.getShape();
        // Returns null for any rank other than 1, which lets callers fall back to the 2-D or
        // scalar readers.
        if (shape.length != 1) {
            return null;
        }
        double[] values = new double[shape[0]];
        if (datatype.getPrimitiveClassType() == double.class) {
            // Double data is copied element by element.
            double[] array = (double[]) dataVar.read().copyToNDJavaArray();
            for (int j = 0; j < array.length; j++) {
                values[j] = array[j];
            }
        } else if (datatype.getPrimitiveClassType() == float.class) {
            // Float data is widened while it is copied.
            float[] array = (float[]) dataVar.read().copyToNDJavaArray();
            for (int j = 0; j < array.length; j++) {
                values[j] = array[j];
            }
        } else if (datatype.getPrimitiveClassType() == int.class) {
            // An int branch lets integer coordinate or time arrays be read too.
            int[] array = (int[]) dataVar.read().copyToNDJavaArray();
            for (int j = 0; j < array.length; j++) {
                values[j] = array[j];
            }
        }
        return values;
    }

    /**
     * Return the value of a scalar variable, or null if the variable is not a scalar.
     *
     * @param dataVar - the variable to be read.
     * @return - the value of the variable.
     */
    private static Double getDoubleValueFromVariable(Variable dataVar) throws IOException {
        int[] shape = dataVar.getShape();
        // Rank 0 means a scalar, and any other rank returns null.
        if (shape.length != 0) {
            return null;
        }
        // A scalar holds exactly one element, found at flat index 0.
        return dataVar.read().getDouble(0);
    }

    /**
     * Get the minLat, minLon, maxLat, maxLon at the corners provided by attributes
     */
    static MinMaxBoxLL getLatLonBounds(
            List<Variable> allAvailableVariables,
            List<Attribute> globalAtts) {
        MinMaxBoxLL minMaxBoxLL = null;

        // The minimum corner comes from lat00 and lon00 in the given attribute list.
        Double[] atrLat00 =
                getDoubleValueFromAttributes(ClimateForecastNamingConventions.getMinLatNames(),
                        globalAtts);
        Double[] atrLon00 =
                getDoubleValueFromAttributes(ClimateForecastNamingConventions.getMinLonNames(),
                        globalAtts);

        // The maximum corner comes from latNxNy and lonNxNy.
        Double[] atrLatNxNy =
                getDoubleValueFromAttributes(ClimateForecastNamingConventions.getMaxLatNames(),
                        globalAtts);
        Double[] atrLonNxNy =
                getDoubleValueFromAttributes(ClimateForecastNamingConventions.getMaxLonNames(),
                        globalAtts);

        // All four attributes must be present, and otherwise null is returned. Only the first
        // value of each is used.
        if (atrLat00 != null && atrLon00 != null && atrLatNxNy != null && atrLonNxNy != null) {
            // LatLonPoint is given longitude before latitude.
            LatLonPoint min = new LatLonPoint(atrLon00[0], atrLat00[0]);
            LatLonPoint max = new LatLonPoint(atrLonNxNy[0], atrLatNxNy[0]);
            minMaxBoxLL = new MinMaxBoxLL(min, max);
        }
        return minMaxBoxLL;
    }


    static Double[] getInverseFlattening(List<Attribute> attributes) {
        // Returns null unless an attribute name contains "inverse_flattening" and the attribute is
        // numeric.
        return getDoubleValueFromAttributes(ClimateForecastNamingConventions
                .getInverseFlatteningNames(), attributes);
    }

    /**
     * Filled on first use like the other name lists.
     */
    private static List<String> getInverseFlatteningNames() {
        if (INVERSE_FLATTENING_NAMES.isEmpty()) {
            INVERSE_FLATTENING_NAMES.add("inverse_flattening");
        }
        return INVERSE_FLATTENING_NAMES;
    }

    private static String getVariableName(Variable var) {
        String[] split;
        String name;

        // Drops any group path. For example, "grp/sub/lat" gives "lat", and a name without a slash
        // is returned whole.
        split = var.getFullName().split("/");
        name = split[split.length - 1];
        return name;
    }

    public static Double[] getMissingDataValue(List<Attribute> globalAttributes) {
        // Any attribute list can be passed, and the first attribute whose name contains
        // "missing_value" is used.
        return getDoubleValueFromAttributes(getMissingValueNames(), globalAttributes);
    }

    public static Double[] getFillDataValue(List<Attribute> globalAttributes) {
        // Matches attribute names that contain "_FillValue" exactly, in that case, because
        // findAttribute is case-sensitive.
        return getDoubleValueFromAttributes(getFillValueNames(), globalAttributes);
    }

    /**
     * Products whose CF variables the reader knows without a definitions file.
     */
    public enum KNOWN_DATA {
        /**
         * The duration is in milliseconds: 3600000 is one hour of total precipitation, while 0
         * marks temperature as instantaneous.
         */
        precipitation("NetCDF", hec.metvue.util.util.DataType.precipitation, 3600000L, "Total", null),
        air_temperature("NetCDF", hec.metvue.util.util.DataType.temperature, 0L, "Inst", null);

        final String _source;
        final hec.metvue.util.util.DataType _dataType;
        final long _duration;
        final String _parameterType;
        final String _longName;
        /**
         * Every constant gets the Center cell definition and an empty, immutable exception map,
         * because neither is a constructor argument.
         */
        final CELL_COORDINATE_DEFINITION _coordDefinition = CELL_COORDINATE_DEFINITION.Center;
        final java.util.Map<String, CELL_COORDINATE_DEFINITION> _coordDefExceptions = Collections.emptyMap();

        KNOWN_DATA(String source, hec.metvue.util.util.DataType dataType, long duration, String parameterType, String longName) {
            _source = source;
            _dataType = dataType;
            _duration = duration;
            _parameterType = parameterType;
            _longName = longName;
        }

        /** @return the first date the product is read from, as MM-dd-yyyy */
        String getSupportedDate() {
            // The same value is returned for every constant.
            return "01-01-1970";
        }

        boolean isSupported() {
            // Every constant reports itself as supported.
            return true;
        }

        String getTimeZone() {
            // Every constant reports UTC, the zone that parseDateTime also uses when it is given
            // none.
            return "UTC";
        }
    }
}
