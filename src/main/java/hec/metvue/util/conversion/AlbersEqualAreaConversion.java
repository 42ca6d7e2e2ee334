/*
 * Converts between longitude/latitude in degrees and projected x/y on an Albers equal-area cone
 * with fixed ellipsoid constants. The constructor derives the cone constants n, C and rho0 from
 * the standard parallels and origin, and both directions use them. The base class's unit
 * multiplier turns meters into the chosen units, and false easting and northing are added in those
 * units. The inverse finds latitude by iteration. Equality, hashing and cloning go through the
 * parameters and units, not the derived constants.
 */
package hec.metvue.util.conversion;

import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.primitives.LatLonPoint;
import hec.metvue.util.primitives.XYPoint;

/**
 * Albers equal-area conic projection on the GRS 1980 ellipsoid (Snyder's formulas).
 */
public class AlbersEqualAreaConversion extends CoordinateConversionBase implements ICoordinateConversion {

    /**
     * The ellipsoid's semi-major axis in meters and its first eccentricity squared.
     */
    private static final double A = 6378137.0;
    private static final double E2 = 0.00669438002290;
    private static final double E = Math.sqrt(E2);

    private final double _lon0;
    private final double _lat0;
    private final double _lat1;
    private final double _lat2;
    private final double _falseEasting;
    private final double _falseNorthing;
    private final double _n;
    private final double _c;
    private final double _rho0;

    public AlbersEqualAreaConversion(double lon0, double lat0, double lat1, double lat2, String units) {
        this(lon0, lat0, lat1, lat2, 0.0, 0.0, units);
    }

    /**
     * @param lon0 the central meridian, degrees
     * @param lat0 the latitude of origin, degrees
     * @param lat1 the lower standard parallel, degrees
     * @param lat2 the upper standard parallel, degrees
     * @param falseEasting added to x, in units
     * @param falseNorthing added to y, in units
     * @param units the units of x and y
     */
    public AlbersEqualAreaConversion(double lon0, double lat0, double lat1, double lat2, double falseEasting, double falseNorthing, String units) {
        _lon0 = lon0;
        _lat0 = lat0;
        _lat1 = lat1;
        _lat2 = lat2;
        _falseEasting = falseEasting;
        _falseNorthing = falseNorthing;
        setUnitsWithMultiplier(units);
        double p1 = lat1 * D2R;
        double p2 = lat2 * D2R;
        double m1 = m(p1);
        double m2 = m(p2);
        double q1 = q(p1);
        double q2 = q(p2);
        // When the two standard parallels coincide the general formula becomes 0/0, so n is the
        // sine of that parallel.
        _n = Math.abs(lat1 - lat2) < 1.0e-10 ? Math.sin(p1) : (m1 * m1 - m2 * m2) / (q2 - q1);
        _c = m1 * m1 + _n * q1;
        // The origin parallel's distance from the apex in meters; y is measured from it, so (lon0,
        // lat0) maps to (falseEasting, falseNorthing).
        _rho0 = A * Math.sqrt(_c - _n * q(lat0 * D2R)) / _n;
    }

    /**
     * The parallel-radius factor at phi in radians, used for the cone constants.
     */
    private static double m(double phi) {
        double s = Math.sin(phi);
        return Math.cos(phi) / Math.sqrt(1.0 - E2 * s * s);
    }

    /**
     * The equal-area q term at phi in radians; it changes sign with phi.
     */
    private static double q(double phi) {
        double s = Math.sin(phi);
        return (1.0 - E2) * (s / (1.0 - E2 * s * s) - (1.0 / (2.0 * E)) * Math.log((1.0 - E * s) / (1.0 + E * s)));
    }

    @Override
    public IXYPoint LLToXY(double lon, double lat, IXYPoint result) {
        if (result == null) {
            result = new XYPoint();
        }
        // Meters from the cone's apex; theta is the angle about the apex, scaled by n so one
        // degree of longitude turns by n degrees.
        double rho = A * Math.sqrt(_c - _n * q(lat * D2R)) / _n;
        double theta = _n * (lon - _lon0) * D2R;
        double mult = getUnitMultiplier();
        // Meters are divided by the multiplier before the false offsets are added, so false
        // easting and northing are in the chosen units.
        result.setXY(rho * Math.sin(theta) / mult + _falseEasting, (_rho0 - rho * Math.cos(theta)) / mult + _falseNorthing);
        return result;
    }

    @Override
    public ILatLonPoint XYToLL(double x, double y, ILatLonPoint result) {
        if (result == null) {
            result = new LatLonPoint();
        }
        double mult = getUnitMultiplier();
        // Removes the offsets in units, then converts to meters before working on the cone.
        double xm = (x - _falseEasting) * mult;
        double ym = (y - _falseNorthing) * mult;
        double dy = _rho0 - ym;
        double rho = Math.sqrt(xm * xm + dy * dy);
        // For a negative n both coordinates are negated, so theta comes out with the same sign
        // convention as in the forward step.
        double theta = _n < 0 ? Math.atan2(-xm, -dy) : Math.atan2(xm, dy);
        double qv = (_c - rho * rho * _n * _n / (A * A)) / _n;
        // asin(q/2) is the spherical start; the clamp keeps asin defined when rounding pushes q/2
        // past ±1.
        double phi = Math.asin(Math.max(-1.0, Math.min(1.0, qv / 2.0)));
        // Refines latitude in radians until a step is under 1e-12 or 15 steps have run; the last
        // phi is used either way.
        for (int i = 0; i < 15; i++) {
            double s = Math.sin(phi);
            double one = 1.0 - E2 * s * s;
            double dphi = one * one / (2.0 * Math.cos(phi))
                    * (qv / (1.0 - E2) - s / one + (1.0 / (2.0 * E)) * Math.log((1.0 - E * s) / (1.0 + E * s)));
            phi += dphi;
            if (Math.abs(dphi) < 1.0e-12) {
                break;
            }
        }
        // Longitude is lon0 plus the angle, with no wrapping into ±180.
        result.setLonLat(_lon0 + theta / _n * R2D, phi * R2D);
        return result;
    }

    public double getReferenceLonDeg() {
        return _lon0;
    }

    public double getReferenceLatDeg() {
        return _lat0;
    }

    public double getStandardParallelLowerDeg() {
        return _lat1;
    }

    public double getStandardParallelUpperDeg() {
        return _lat2;
    }

    public double getFalseEasting() {
        return _falseEasting;
    }

    public double getFalseNorthing() {
        return _falseNorthing;
    }

    @Override
    public ICoordinateConversion.PROJECTION getProjectionType() {
        return ICoordinateConversion.PROJECTION.AlbersEqualArea;
    }

    @Override
    public boolean isEqualArea() {
        return true;
    }

    @Override
    public String getWKT() {
        // The false offsets are written multiplied by the unit multiplier, i.e. in meters.
        return "PROJCS[\"Albers Equal Area\",GEOGCS[\"NAD83\",DATUM[\"North_American_Datum_1983\",SPHEROID[\"GRS 1980\",6378137,298.257222101]],"
                + "PRIMEM[\"Greenwich\",0],UNIT[\"degree\",0.0174532925199433]],PROJECTION[\"Albers_Conic_Equal_Area\"],"
                + "PARAMETER[\"standard_parallel_1\"," + _lat1 + "],PARAMETER[\"standard_parallel_2\"," + _lat2 + "],"
                + "PARAMETER[\"latitude_of_center\"," + _lat0 + "],PARAMETER[\"longitude_of_center\"," + _lon0 + "],"
                + "PARAMETER[\"false_easting\"," + _falseEasting * getUnitMultiplier() + "],PARAMETER[\"false_northing\"," + _falseNorthing * getUnitMultiplier() + "],"
                + "UNIT[\"" + getUnits() + "\"," + getUnitMultiplier() + "]]";
    }

    @Override
    public ICoordinateConversion clone() {
        // Rebuilt from the parameters and unit name, so the multiplier is derived again rather
        // than copied.
        return new AlbersEqualAreaConversion(_lon0, _lat0, _lat1, _lat2, _falseEasting, _falseNorthing, getUnits());
    }

    @Override
    public boolean equals(Object obj) {
        // Equal when of the same class with matching toString text, i.e. same parameters and unit
        // name; a multiplier set by setUnitMultiplier is not compared.
        return obj != null && obj.getClass() == getClass() && toString().equals(obj.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return getProjectionType().name() + "," + _lon0 + "," + _lat0 + "," + _lat1 + "," + _lat2 + ","
                + _falseEasting + "," + _falseNorthing + "," + getUnits();
    }
}
