/*
 * Holds string constants for unit names, so code comparing unit names uses one spelling; the class
 * cannot be instantiated.
 */
package hec.metvue.util.util;

/**
 * Unit names, as hec.data.Units gives them for its best match.
 */
public final class UnitNames {

    /**
     * Names are short symbols and case matters, as in "m" for meter against "mi" for mile.
     */
    public static final String INCH_NAME = "in";
    public static final String FOOT_NAME = "ft";
    public static final String MILE_NAME = "mi";
    public static final String MILLIMETER_NAME = "mm";
    public static final String CENTIMETER_NAME = "cm";
    public static final String METER_NAME = "m";
    public static final String KILOMETER_NAME = "km";
    public static final String DEGREES_C_NAME = "C";
    public static final String DEGREES_ANGLE_NAME = "deg";

    private UnitNames() {
    }
}
