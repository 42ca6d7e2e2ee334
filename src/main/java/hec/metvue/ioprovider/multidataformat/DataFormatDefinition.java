/*
 * Describes one gridded data product: which file variable it matches, what DSS data type and
 * parameter it maps to, and its duration, time zone, units and cell coordinate convention.
 * Instances come from three places: parseFromKnownData builds them from catalog entries,
 * parseFromVariable derives one from a variable's own names, and Gson fills the fields straight
 * from JSON in DataFormatFactory, so the capitalized field names are also the JSON keys. Settings
 * a user may change sit in a nested OverridableValues holder, which the copy constructor
 * duplicates. Identity is the Source.VariableName.DataTypeName id, which both hashCode and equals
 * use.
 */
package hec.metvue.ioprovider.multidataformat;

import hec.heclib.dss.DssDataType;
import hec.metvue.ioprovider.multidataformat.ClimateForecastNamingConventions.CELL_COORDINATE_DEFINITION;
import hec.metvue.util.util.DataType;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import rma.util.RMAIO;

import ucar.nc2.Variable;

public final class DataFormatDefinition {

    private String ProductName;
    private String Source;
    private String SupportStartDate;
    private String VariableName;
    private String DataTypeName;
    /**
     * Cache for getDataType, resolved lazily from DataTypeName; setDataType updates both fields
     * together so they stay consistent.
     */
    private DataType _dataTypeInternal = null;
    private String ParamType;
    private boolean IsSupported = true;
    /**
     * Defaults to 1 when neither a parser nor the JSON supplies a value.
     */
    private int LayerNumber = 1;
    private String Notes = "";
    private OverridableValues OverridableValues = new OverridableValues();

    private static final long MILLISINDAY = 24 * 3600 * 1000;
    private static final long MILLISINHOUR = 3600 * 1000;
    private static final long MILLISINMINUTE = 60 * 1000;
    private static final String DATE_PATTERN = "MM-dd-yyyy";
    /**
     * One shared formatter handles both SupportStartDate text and Date values, so stored dates
     * must follow the month-day-year pattern to parse back.
     */
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat(DATE_PATTERN);

    /**
     * Values that a user may override for a data format.
     */
    private static class OverridableValues {
        public String Duration = "";
        public String Units = "";
        public String TimeZone = "UTC";
        public CELL_COORDINATE_DEFINITION Cell_Coordinate_Definition = CELL_COORDINATE_DEFINITION.Center;
        /**
         * Maps a lowercase fragment of a grid mapping name to the coordinate convention to use
         * instead of the default when that fragment appears.
         */
        public final Map<String, CELL_COORDINATE_DEFINITION> Cell_Coordinate_Exceptions =
                new HashMap<>();
        public boolean OverrideUnits = false;
        public boolean OverrideDuration = false;
        public boolean OverrideTimeZone = false;

        private OverridableValues() {}
    }

    public DataFormatDefinition() {
        this.VariableName = "No Variable Name";
    }

    /**
     * The new instance gets its own OverridableValues with a fresh exceptions map, so editing the
     * copy's coordinate exceptions leaves the source untouched; getAllDefinitions relies on this
     * to give out editable copies.
     */
    public DataFormatDefinition(final DataFormatDefinition dFD) {
        this.VariableName = dFD.VariableName;
        this.ProductName = dFD.ProductName;
        this.Source = dFD.Source;
        this.SupportStartDate = dFD.SupportStartDate;
        this.VariableName = dFD.VariableName;
        this.DataTypeName = dFD.DataTypeName;
        this._dataTypeInternal = dFD._dataTypeInternal;
        this.ParamType = dFD.ParamType;
        this.IsSupported = dFD.IsSupported;
        this.LayerNumber = dFD.LayerNumber;
        this.Notes = dFD.Notes;

        this.setOverridableValues(dFD.OverridableValues);
    }

    private void setOverridableValues(final OverridableValues overridableValues) {
        this.OverridableValues = new OverridableValues();
        this.OverridableValues.TimeZone = overridableValues.TimeZone;
        this.OverridableValues.Duration = overridableValues.Duration;
        this.OverridableValues.Units = overridableValues.Units;
        this.OverridableValues.Cell_Coordinate_Definition = overridableValues.Cell_Coordinate_Definition;
        this.OverridableValues.Cell_Coordinate_Exceptions.putAll(overridableValues.Cell_Coordinate_Exceptions);
        this.OverridableValues.OverrideDuration = overridableValues.OverrideDuration;
        this.OverridableValues.OverrideTimeZone = overridableValues.OverrideTimeZone;
        this.OverridableValues.OverrideUnits = overridableValues.OverrideUnits;
    }

    /**
     * Product name joins source, data type, duration name and parameter type with underscores; for
     * example a one-hour duration contributes the piece "1Hour" to the name.
     */
    static DataFormatDefinition parseFromKnownData(final ClimateForecastNamingConventions.KNOWN_DATA _KNOWN_DATA) {
        final DataFormatDefinition dataFormatDefinition = new DataFormatDefinition();

        dataFormatDefinition.ProductName = _KNOWN_DATA._source + "_" + _KNOWN_DATA._dataType + "_"
                + DataFormatDefinition.getDurationName(_KNOWN_DATA._duration) + "_" + _KNOWN_DATA._parameterType;
        dataFormatDefinition.Source = _KNOWN_DATA._source;
        final ClimateForecastNamingConventions.KNOWN_DATA data = _KNOWN_DATA;
        // Uses the long name when the entry has one, because isEquivalentVariable matches against
        // a variable's long-name attribute first.
        dataFormatDefinition.VariableName = (data._longName == null) ? data.name() : data._longName;
        dataFormatDefinition.DataTypeName = _KNOWN_DATA._dataType.name();
        dataFormatDefinition.SupportStartDate = _KNOWN_DATA.getSupportedDate();
        dataFormatDefinition.ParamType = _KNOWN_DATA._parameterType;
        dataFormatDefinition.IsSupported = _KNOWN_DATA.isSupported();

        dataFormatDefinition.OverridableValues = new OverridableValues();
        dataFormatDefinition.OverridableValues.TimeZone = _KNOWN_DATA.getTimeZone();
        dataFormatDefinition.OverridableValues.Duration = DataFormatDefinition.getDurationName(_KNOWN_DATA._duration);
        // Units start empty, and the Override flags keep their false defaults.
        dataFormatDefinition.OverridableValues.Units = "";
        dataFormatDefinition.OverridableValues.Cell_Coordinate_Definition = _KNOWN_DATA._coordDefinition;
        dataFormatDefinition.OverridableValues.Cell_Coordinate_Exceptions.putAll(_KNOWN_DATA._coordDefExceptions);

        return dataFormatDefinition;
    }

    /**
     * Builds a fallback definition for a variable that matches no known format; Source and
     * ProductName stay null, so getDataId begins with "null" and toString returns null.
     */
    static DataFormatDefinition parseFromVariable(final Variable variable) {
        final DataFormatDefinition dataFormatDefinition = new DataFormatDefinition();

        dataFormatDefinition.VariableName = getVariableName(variable);
        // The data type is guessed from the variable's short name; if no type is recognized, the
        // definition falls back to instantaneous values with a "precip" parameter.
        final DataType dataType = DataType.getDataTypeFromNameIfContains(variable.getShortName());

        if (dataType != null) {
            dataFormatDefinition.DataTypeName = DataType.getDefaultParameterType(dataType);
            dataFormatDefinition.ParamType = dataType.getParameterName();
        } else {
            dataFormatDefinition.DataTypeName = DssDataType.INST_VAL.toString();
            dataFormatDefinition.ParamType = "precip";
        }

        // "N/A" cannot be parsed by DATE_FORMAT, so getStartDate returns null for definitions
        // built here.
        dataFormatDefinition.SupportStartDate = "N/A";
        dataFormatDefinition.IsSupported = true;

        return dataFormatDefinition;
    }

    public String getProductName() {
        return this.ProductName;
    }

    /**
     * Returns null instead of throwing when SupportStartDate is missing or does not fit the
     * MM-dd-yyyy pattern.
     */
    public Date getStartDate() {
        Date date = null;
        try {
            date = DATE_FORMAT.parse(this.SupportStartDate);
        } catch (Exception ex) {
            // do nothing.
        }
        return date;
    }

    public void setSupportStartDate(final Date startDate) {
        this.SupportStartDate = DATE_FORMAT.format(startDate);
    }

    @Override
    public String toString() {
        return this.getProductName();
    }

    public boolean isSupported() {
        return this.IsSupported;
    }

    /**
     *
     * @return a key specific to this variable that is the join of Source + VariableName + DataType
     */
    public String getDataId() {
        // Also feeds hashCode and equals, so two definitions with the same source, variable name
        // and data type name count as equal.
        return this.Source + "." + this.VariableName + "." + this.DataTypeName;
    }

    public DataType getDataType() {
        if (_dataTypeInternal == null) {
            _dataTypeInternal = DataType.getDataTypeFromName(this.DataTypeName);
        }
        return _dataTypeInternal;
    }

    public void setDataType(final DataType dataType) {
        if (dataType != null) {
            this._dataTypeInternal = dataType;
            this.DataTypeName = dataType.name();
        }
    }

    public String getParameterType() {
        return this.ParamType;
    }

    public void setParameterType(final String parameterType) {
        this.ParamType = parameterType;
    }

    public int getLayerNumber() {
        return this.LayerNumber;
    }

    public void setLayerNumber(final int layerNumber) {
        this.LayerNumber = layerNumber;
    }

    public String getNotes() {
        return this.Notes;
    }

    public void setNotes(final String notes) {
        this.Notes = notes;
    }

    /**
     * Normalizes ParamType to one leading capital, so "AVE" or "ave" both become "Ave" and map to
     * PER_AVER; any other text stays INVAL. ParamType must be non-null and non-empty, since
     * substring(0, 1) needs a first character.
     */
    public DssDataType getDssDataType() {
        final String shortName = this.ParamType.toLowerCase();
        final String substring = shortName.substring(0, 1);
        DssDataType dataType = DssDataType.INVAL;

        switch (shortName.replaceFirst(substring, substring.toUpperCase())) {
            case "Inst": {
                dataType = DssDataType.INST_VAL;
                break;
            }
            // A constant parameter is stored as a period average.
            case "Const":
            case "Ave": {
                dataType = DssDataType.PER_AVER;
                break;
            }
            case "Total": {
                dataType = DssDataType.PER_CUM;
                break;
            }
            case "Min": {
                dataType = DssDataType.PER_MIN;
                break;
            }
            case "Max": {
                dataType = DssDataType.PER_MAX;
                break;
            }
        }

        return dataType;
    }

    /**
     * Starts from the default convention and replaces it with an exception when a key appears in
     * the lowercased grid mapping name; keys must be lowercase to match. When several keys match,
     * the last one reached in the HashMap's iteration wins, and that order is not defined.
     */
    CELL_COORDINATE_DEFINITION getCellCoordinateDefinition(final Variable variable) {
        CELL_COORDINATE_DEFINITION cell_Coordinate_Definition = this.OverridableValues.Cell_Coordinate_Definition;
        final String gridMappingName = ClimateForecastNamingConventions.getGridMappingName(variable.getAttributes());
        final Set<String> keySet = this.OverridableValues.Cell_Coordinate_Exceptions.keySet();

        for (final String s : keySet) {
            if (gridMappingName != null && gridMappingName.toLowerCase().contains(s)) {
                cell_Coordinate_Definition = this.OverridableValues.Cell_Coordinate_Exceptions.get(s);
            }
        }

        return cell_Coordinate_Definition;
    }

    public CELL_COORDINATE_DEFINITION getCellCoordinateDefinition() {
        return this.OverridableValues.Cell_Coordinate_Definition;
    }

    public void setCellCoordinateDefinition(final CELL_COORDINATE_DEFINITION cell_Coordinate_Definition) {
        this.OverridableValues.Cell_Coordinate_Definition = cell_Coordinate_Definition;
    }

    /**
     * Converts the stored duration text to milliseconds, so unrecognized text such as "Undefined"
     * yields 0.
     */
    public long getDuration() {
        return this.parseDuration(this.OverridableValues.Duration);
    }

    public String getDurationString() {
        return this.OverridableValues.Duration;
    }

    public void setDurationString(final String duration) {
        this.OverridableValues.Duration = duration;
    }

    /**
     * Uses the largest unit that divides the duration exactly: 86400000 gives "1Day", 7200000
     * gives "2Hours", and 5400000 (90 minutes) is not a whole hour, so it gives "90Minutes". Zero,
     * negative or sub-minute values stay "Undefined".
     */
    private static String getDurationName(final long duration) {
        String durationName = "Undefined";
        final int n = (int) (duration / MILLISINDAY);
        if (n >= 1 && duration % MILLISINDAY == 0L) {
            durationName = ((n == 1) ? (n + "Day") : (n + "Days"));
        } else {
            final int n2 = (int) (duration / MILLISINHOUR);
            if (n2 >= 1 && duration % MILLISINHOUR == 0L) {
                durationName = ((n2 == 1) ? (n2 + "Hour") : (n2 + "Hours"));
            } else {
                final int n3 = (int) (duration / MILLISINMINUTE);
                if (n3 >= 1 && duration % MILLISINMINUTE == 0L) {
                    durationName = ((n3 == 1) ? (n3 + "Minute") : (n3 + "Minutes"));
                }
            }
        }

        return durationName;
    }

    /**
     * Keeps only the digits and scales them by the first unit word found, checking day, then hour,
     * then minute; for example "6Hours" becomes 6 * 3600000 = 21600000. Text with no unit word, or
     * null, yields 0.
     */
    private long parseDuration(final String str) {
        long parameterDuration = 0L;
        if (str != null) {
            final String replaceAll = str.replaceAll("\\D+", "");
            if (str.toLowerCase().contains("day")) {
                parameterDuration = RMAIO.parseInt(replaceAll, 0) * DataFormatDefinition.MILLISINDAY;
            } else if (str.toLowerCase().contains("hour")) {
                parameterDuration = RMAIO.parseInt(replaceAll, 0) * DataFormatDefinition.MILLISINHOUR;
            } else if (str.toLowerCase().contains("minute")) {
                parameterDuration = RMAIO.parseInt(replaceAll, 0) * DataFormatDefinition.MILLISINMINUTE;
            }
        }

        return parameterDuration;
    }

    boolean isEquivalentVariable(final Variable variable) {
        final String variableName = getVariableName(variable);
        if (variableName == null) {
            return false;
        }
        return variableName.equals(this.VariableName);
    }

    /**
     * Prefers the long-name attribute; without it, takes the last path segment of the full name,
     * so "group/precip" gives "precip". A null variable gives null.
     */
    private static String getVariableName(final Variable variable) {
        Object shortName = null;
        if (variable == null) {
            shortName = null;
        } else {
            shortName = ClimateForecastNamingConventions.getLongName(variable.getAttributes());
            if (shortName == null) {
                final String[] split = variable.getFullName().split("/");
                shortName = split[split.length - 1];
            }
        }
        return (String) shortName;
    }

    @Override
    public boolean equals(Object o) {
        // Compares hash codes of the data ids rather than the id strings themselves.
        return o != null && o instanceof DataFormatDefinition
                && this.hashCode() == o.hashCode();
    }

    @Override
    public int hashCode() {
        return this.getDataId().hashCode();
    }

    public String getVariableName() {
        return VariableName;
    }

    public void setVariableName(final String variableName) {
        this.VariableName = variableName;
    }

    public void setProductName(final String productName) {
        this.ProductName = productName;
    }

    public TimeZone getTimeZone() {
        // An unrecognized zone ID makes TimeZone.getTimeZone return GMT.
        return TimeZone.getTimeZone(this.OverridableValues.TimeZone);
    }

    public void setTimeZone(final TimeZone timeZone) {
        this.OverridableValues.TimeZone = timeZone.getID();
    }

    public boolean overrideTimeZone() {
        return OverridableValues.OverrideTimeZone;
    }

    public void setOverrideTimeZone(final boolean overrideTimeZone) {
        OverridableValues.OverrideTimeZone = overrideTimeZone;
    }

    public boolean overrideUnits() {
        return OverridableValues.OverrideUnits;
    }

    public void setOverrideUnits(final boolean overrideUnits) {
        OverridableValues.OverrideUnits = overrideUnits;
    }

    public boolean overrideDuration() {
        return OverridableValues.OverrideDuration;
    }

    public void setOverrideDuration(final boolean overrideDuration) {
        OverridableValues.OverrideDuration = overrideDuration;
    }

    public String getUnits() {
        return OverridableValues.Units;
    }

    public void setUnits(final String units) {
        this.OverridableValues.Units = units;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String source) {
        Source = source;
    }

}
