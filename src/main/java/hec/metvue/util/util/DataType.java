/*
 * Lists the gridded data kinds with the DSS parameter name each carries, and resolves free text to
 * a kind. Lookup normalizes case and the separators '_', '-' and ' ' on both sides of the
 * comparison. It tries an exact match on the constant or parameter name first; the contains form
 * then falls back to the longest name found inside the text. getDefaultParameterType returns the
 * same parameter strings that lookup matches, so writing a parameter and reading it back gives the
 * same kind.
 */
package hec.metvue.util.util;

import java.util.Locale;

/**
 * The kinds of gridded data the tool knows, each with the parameter (C part) it carries in DSS.
 * Precipitation, evapotranspiration and snow melt accumulate over time ("Total" values); the
 * others are states ("Inst" values).
 */
public enum DataType {
    air_pressure("PRESSURE"),
    albedo("ALBEDO"),
    cold_content("COLD CONTENT"),
    cold_content_ATI("COLD CONTENT ATI"),
    crop_coefficient("CROP COEFFICIENT"),
    dew_point("TEMPERATURE-DEWPOINT"),
    energy("ENERGY"),
    evapotranspiration("ET"),
    humidity("HUMIDITY"),
    impervious_area("IMPERVIOUS AREA"),
    liquid_water_content("LIQUID WATER"),
    meltrate_ATI("MELTRATE ATI"),
    moisture_deficit("MOISTURE DEFICIT"),
    percolation_rate("PERCOLATION"),
    precipitation("PRECIP"),
    sky_cover("SKY COVER"),
    snow_depth("SNOW DEPTH"),
    snow_melt("SNOW MELT"),
    snow_water_equivalent("SWE"),
    solar_radiation("SOLAR RADIATION"),
    storage_capacity("STORAGE CAPACITY"),
    sunshine("SUNSHINE"),
    temperature("TEMPERATURE"),
    water_content("WATER CONTENT"),
    water_potential("WATER POTENTIAL"),
    wind_direction("WIND DIRECTION"),
    wind_speed("WIND SPEED");

    /**
     * The C-part parameter, used both for output and for name matching.
     */
    private final String _dssParameter;

    private DataType(String dssParameter) {
        _dssParameter = dssParameter;
    }

    /**
     * @return how values of this kind are taken over time: "Total" or "Inst"
     */
    public String getParameterName() {
        // Only the three accumulating kinds give "Total"; every other kind, including SWE and snow
        // depth, gives "Inst".
        return isAccumulating() ? "Total" : "Inst";
    }

    /**
     * @return the units data of this kind can be given in
     */
    public String[] getAvailableParameters() {
        // A new array is built on each call, so callers may change it. Kinds not listed fall to a
        // single "unspecif" entry.
        switch (this) {
            case precipitation:
            case evapotranspiration:
            case snow_melt:
            case snow_water_equivalent:
            case snow_depth:
            case liquid_water_content:
            case water_content:
            case moisture_deficit:
            case storage_capacity:
            case meltrate_ATI:
                return new String[]{UnitNames.MILLIMETER_NAME, UnitNames.INCH_NAME};
            case temperature:
            case dew_point:
                return new String[]{UnitNames.DEGREES_C_NAME, "F"};
            default:
                return new String[]{"unspecif"};
        }
    }

    private boolean isAccumulating() {
        return this == precipitation || this == evapotranspiration || this == snow_melt;
    }

    /**
     * @return the type whose constant name or DSS parameter equals the name, ignoring case and the
     *         difference between '_', '-' and ' '; null if none does
     */
    public static DataType getDataTypeFromName(String name) {
        if (name == null) {
            return null;
        }
        // Both sides go through normalize, so "Snow-Melt", "snow_melt" and "SNOW MELT" all find
        // snow_melt.
        String key = normalize(name);
        // Declaration order decides when two constants normalize to the same text: the earlier one
        // wins.
        for (DataType dt : values()) {
            if (normalize(dt.name()).equals(key) || normalize(dt._dssParameter).equals(key)) {
                return dt;
            }
        }
        return null;
    }

    /**
     * @return the type whose constant name or DSS parameter the text contains, the longest such name
     *         winning; null if none
     */
    public static DataType getDataTypeFromNameIfContains(String text) {
        // An exact match always beats a contained one. Null text returns null before normalize
        // could throw.
        DataType found = getDataTypeFromName(text);
        if (found != null || text == null) {
            return found;
        }
        String key = normalize(text);
        int bestLength = 0;
        for (DataType dt : values()) {
            for (String candidate : new String[]{normalize(dt.name()), normalize(dt._dssParameter)}) {
                // Matching is by substring, not by word, and the strict greater-than keeps the
                // earlier constant on a length tie. For example, "TEMPERATURE-DEWPOINT MAX"
                // contains "temperature" (11 chars) and "temperature dewpoint" (20 chars), so
                // dew_point wins.
                if (key.contains(candidate) && candidate.length() > bestLength) {
                    found = dt;
                    bestLength = candidate.length();
                }
            }
        }
        return found;
    }

    /**
     * @return the DSS parameter (C part) of the kind, e.g. "PRECIP"; getDataTypeFromName
     *         reads it back
     */
    public static String getDefaultParameterType(DataType dataType) {
        // dataType must not be null. The returned string is the one getDataTypeFromName matches
        // back.
        return dataType._dssParameter;
    }

    private static String normalize(String name) {
        // Locale.US keeps lower-casing the same under every default locale.
        return name.trim().toLowerCase(Locale.US).replace('_', ' ').replace('-', ' ');
    }
}
