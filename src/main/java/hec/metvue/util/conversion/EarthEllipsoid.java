/*
 * Lists three named ellipsoids, each with its semi-major axis in meters, inverse flattening and a
 * WKT geographic text. Lookups go by position or by name. Eccentricity is derived from the
 * flattening on each call, not stored.
 */
package hec.metvue.util.conversion;

import java.util.Arrays;
import java.util.Collection;

/**
 * Earth ellipsoids and the geographic datums on them, with the figures the projections need.
 */
public enum EarthEllipsoid {
    WGS84("WGS84", 6378137.0, 298.257223563,
            "GEOGCS[\"WGS 84\",DATUM[\"WGS_1984\",SPHEROID[\"WGS 84\",6378137,298.257223563]],PRIMEM[\"Greenwich\",0],UNIT[\"degree\",0.0174532925199433]]"),
    NAD83("NAD83", 6378137.0, 298.257222101,
            "GEOGCS[\"NAD83\",DATUM[\"North_American_Datum_1983\",SPHEROID[\"GRS 1980\",6378137,298.257222101]],PRIMEM[\"Greenwich\",0],UNIT[\"degree\",0.0174532925199433]]"),
    NAD27("NAD27", 6378206.4, 294.9786982138982,
            "GEOGCS[\"NAD27\",DATUM[\"North_American_Datum_1927\",SPHEROID[\"Clarke 1866\",6378206.4,294.9786982138982]],PRIMEM[\"Greenwich\",0],UNIT[\"degree\",0.0174532925199433]]");

    private final String _name;
    private final double _semiMajorAxis;
    private final double _inverseFlattening;
    private final String _wkt;

    private EarthEllipsoid(String name, double semiMajorAxis, double inverseFlattening, String wkt) {
        _name = name;
        _semiMajorAxis = semiMajorAxis;
        _inverseFlattening = inverseFlattening;
        _wkt = wkt;
    }

    public String getName() {
        return _name;
    }

    public String getWKT() {
        return _wkt;
    }

    /**
     * @return the equatorial radius in meters
     */
    public double getSemiMajorAxis() {
        return _semiMajorAxis;
    }

    /**
     * @return the square of the first eccentricity
     */
    public double getEccentricitySquared() {
        // e² = 2f − f² with f = 1 / inverse flattening; for WGS84 this is about 0.0066944.
        double f = 1.0 / _inverseFlattening;
        return 2.0 * f - f * f;
    }

    public static Collection<EarthEllipsoid> getAll() {
        // Wraps a fresh copy of values() in a fixed-size list, in declaration order.
        return Arrays.asList(values());
    }

    /**
     * @param type the ellipsoid's number, its position in getAll
     */
    public static EarthEllipsoid getType(int type) {
        // Position follows declaration order: WGS84 0, NAD83 1, NAD27 2. Any other number throws
        // ArrayIndexOutOfBoundsException.
        return values()[type];
    }

    /**
     * @return the ellipsoid of that name, ignoring case
     * @throws IllegalArgumentException when no ellipsoid has the name
     */
    public static EarthEllipsoid getType(String name) {
        // The name is trimmed and matched against both the display name and the constant name; a
        // null name throws NullPointerException.
        for (EarthEllipsoid e : values()) {
            if (e._name.equalsIgnoreCase(name.trim()) || e.name().equalsIgnoreCase(name.trim())) {
                return e;
            }
        }
        throw new IllegalArgumentException("Unknown ellipsoid: " + name);
    }

    @Override
    public String toString() {
        return _name;
    }
}
