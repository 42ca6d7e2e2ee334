package hec.metvue.plugins.helpers.prism;

import hec.metvue.util.util.C;

/** Represents the types of data within a PRISM file: minimum temperature, mean temperature, maximum temperature
 * and precipitation.  Each type also knows its parameter name and its unit.
 */
public enum PrismXmlFilenameParser$DataType {
    /**
     * Constant names are lower case, so valueOf matches only lower-case text, e.g. "ppt" but not
     * "PPT".
     */
    ppt("PRECIP", C.MILLIMETER_NAME),
    /**
     * The three temperature types share degrees Celsius and differ only in parameter name.
     */
    tmin("AIRTEMP-MIN", C.DEGREES_C_NAME),
    tmean("AIRTEMP-MEAN", C.DEGREES_C_NAME),
    tmax("AIRTEMP-MAX", C.DEGREES_C_NAME);

    private final String _parameter;
    private final String _units;

    PrismXmlFilenameParser$DataType(String parameter, String units){
        _parameter = parameter;
        _units = units;
    }

    /** Get the parameter name associated with this data type.
     *
     * @return the parameter name
     */
    public String getParameter(){
        return _parameter;
    }

    /** Get the unit associated with this data type.
     *
     * @return the unit
     */
    public String getUnits(){
        return _units;
    }
}
