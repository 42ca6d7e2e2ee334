/*
 * Converts between longitude/latitude degrees and x/y in one UTM zone on a given ellipsoid, using
 * series expansions. The constructor caches the ellipsoid constants and the zone's central
 * meridian. The forward and inverse methods then share those, along with the meridian-arc series.
 * Both methods work in metres, with the 500,000 m false easting and the hemisphere's false
 * northing applied there. The unit multiplier converts to and from the caller's units only at the
 * ends.
 */
package hec.metvue.util.conversion;

import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.primitives.LatLonPoint;
import hec.metvue.util.primitives.XYPoint;

/**
 * Universal Transverse Mercator projection of one zone on an ellipsoid (Snyder's series).
 */
public class UtmConversion extends CoordinateConversionBase implements ICoordinateConversion {

    /**
     * This is the scale factor on the central meridian. It is also written literally into the WKT.
     */
    private static final double K0 = 0.9996;

    private final EarthEllipsoid _ellipsoid;
    private final int _zone;
    private final boolean _northernHemisphere;
    /**
     * _a is the semi-major axis and _e2 the eccentricity squared, both read once from the
     * ellipsoid. _ep2 is the second eccentricity squared, e²/(1-e²), used in both directions.
     */
    private final double _a;
    private final double _e2;
    private final double _ep2;
    private final double _lon0;

    /**
     * @param ellipsoid the earth ellipsoid
     * @param zone the UTM zone, 1 to 60
     * @param northernHemisphere false to add the 10,000 km false northing of the south
     * @param units the units of x and y
     */
    public UtmConversion(EarthEllipsoid ellipsoid, int zone, boolean northernHemisphere, String units) {
        _ellipsoid = ellipsoid;
        _zone = zone;
        _northernHemisphere = northernHemisphere;
        _a = ellipsoid.getSemiMajorAxis();
        _e2 = ellipsoid.getEccentricitySquared();
        _ep2 = _e2 / (1.0 - _e2);
        // This is the central meridian in radians. For example, zone 1 gives -177° and zone 10
        // gives -123°.
        _lon0 = (-183.0 + 6.0 * zone) * D2R;
        setUnitsWithMultiplier(units);
    }

    /**
     * Returns the distance in metres along the meridian from the equator to latitude phi, in
     * radians. It uses a series in powers of e² up to e⁶ and is negative south of the equator.
     */
    private double meridianArc(double phi) {
        double e4 = _e2 * _e2;
        double e6 = e4 * _e2;
        return _a * ((1 - _e2 / 4 - 3 * e4 / 64 - 5 * e6 / 256) * phi
                - (3 * _e2 / 8 + 3 * e4 / 32 + 45 * e6 / 1024) * Math.sin(2 * phi)
                + (15 * e4 / 256 + 45 * e6 / 1024) * Math.sin(4 * phi)
                - (35 * e6 / 3072) * Math.sin(6 * phi));
    }

    private double falseNorthing() {
        // South of the equator, the meridian arc is negative. Adding 10,000,000 keeps y positive,
        // so a point just south of the equator gets a y just under 10,000,000.
        return _northernHemisphere ? 0.0 : 10000000.0;
    }

    @Override
    public IXYPoint LLToXY(double lon, double lat, IXYPoint result) {
        if (result == null) {
            result = new XYPoint();
        }
        double phi = lat * D2R;
        double s = Math.sin(phi);
        double cs = Math.cos(phi);
        double n = _a / Math.sqrt(1 - _e2 * s * s);
        double t = Math.tan(phi) * Math.tan(phi);
        double cc = _ep2 * cs * cs;
        // aa is the longitude offset from the zone's central meridian, scaled by cos(lat). The
        // series is built around it, so accuracy falls the further a point lies from that
        // meridian.
        double aa = (lon * D2R - _lon0) * cs;
        // The 500,000 m false easting is added in metres, before the unit conversion below.
        double x = K0 * n * (aa + (1 - t + cc) * Math.pow(aa, 3) / 6
                + (5 - 18 * t + t * t + 72 * cc - 58 * _ep2) * Math.pow(aa, 5) / 120) + 500000.0;
        double y = K0 * (meridianArc(phi) + n * Math.tan(phi) * (aa * aa / 2
                + (5 - t + 9 * cc + 4 * cc * cc) * Math.pow(aa, 4) / 24
                + (61 - 58 * t + t * t + 600 * cc - 330 * _ep2) * Math.pow(aa, 6) / 720)) + falseNorthing();
        // Both false offsets were added in metres above, so only this division produces the
        // caller's units.
        result.setXY(x / getUnitMultiplier(), y / getUnitMultiplier());
        return result;
    }

    @Override
    public ILatLonPoint XYToLL(double x, double y, ILatLonPoint result) {
        if (result == null) {
            result = new LatLonPoint();
        }
        // Converts to metres first, then removes the false easting and northing, reversing the
        // order used in LLToXY.
        double xm = x * getUnitMultiplier() - 500000.0;
        double ym = y * getUnitMultiplier() - falseNorthing();
        double e4 = _e2 * _e2;
        double e6 = e4 * _e2;
        // mu is the rectifying latitude. It inverts the leading term of meridianArc using the
        // northing divided by K0.
        double mu = (ym / K0) / (_a * (1 - _e2 / 4 - 3 * e4 / 64 - 5 * e6 / 256));
        double e1 = (1 - Math.sqrt(1 - _e2)) / (1 + Math.sqrt(1 - _e2));
        // phi1 is the footpoint latitude: the latitude whose meridian arc matches the northing.
        // The corrections below start from it.
        double phi1 = mu + (3 * e1 / 2 - 27 * Math.pow(e1, 3) / 32) * Math.sin(2 * mu)
                + (21 * e1 * e1 / 16 - 55 * Math.pow(e1, 4) / 32) * Math.sin(4 * mu)
                + (151 * Math.pow(e1, 3) / 96) * Math.sin(6 * mu)
                + (1097 * Math.pow(e1, 4) / 512) * Math.sin(8 * mu);
        double s1 = Math.sin(phi1);
        double c1 = _ep2 * Math.cos(phi1) * Math.cos(phi1);
        double t1 = Math.tan(phi1) * Math.tan(phi1);
        double n1 = _a / Math.sqrt(1 - _e2 * s1 * s1);
        double r1 = _a * (1 - _e2) / Math.pow(1 - _e2 * s1 * s1, 1.5);
        double d = xm / (n1 * K0);
        double phi = phi1 - (n1 * Math.tan(phi1) / r1) * (d * d / 2
                - (5 + 3 * t1 + 10 * c1 - 4 * c1 * c1 - 9 * _ep2) * Math.pow(d, 4) / 24
                + (61 + 90 * t1 + 298 * c1 + 45 * t1 * t1 - 252 * _ep2 - 3 * c1 * c1) * Math.pow(d, 6) / 720);
        // The longitude offset is added back to the central meridian. The result is not wrapped
        // into -180..180.
        double lam = _lon0 + (d - (1 + 2 * t1 + c1) * Math.pow(d, 3) / 6
                + (5 - 2 * c1 + 28 * t1 - 3 * c1 * c1 + 8 * _ep2 + 24 * t1 * t1) * Math.pow(d, 5) / 120) / Math.cos(phi1);
        result.setLonLat(lam * R2D, phi * R2D);
        return result;
    }

    public EarthEllipsoid getEllipsoid() {
        return _ellipsoid;
    }

    public int getZone() {
        return _zone;
    }

    public boolean isNorthernHemisphere() {
        return _northernHemisphere;
    }

    @Override
    public ICoordinateConversion.PROJECTION getProjectionType() {
        return ICoordinateConversion.PROJECTION.Utm;
    }

    @Override
    public boolean isEqualArea() {
        return false;
    }

    @Override
    public String getWKT() {
        String geog = _ellipsoid.getWKT();
        // The central meridian is recomputed in degrees with the same formula as the constructor.
        // The false northing is cast to long, so it prints as 0 or 10000000.
        return "PROJCS[\"UTM Zone " + _zone + (_northernHemisphere ? "N" : "S") + "\"," + geog
                + ",PROJECTION[\"Transverse_Mercator\"],PARAMETER[\"latitude_of_origin\",0],PARAMETER[\"central_meridian\","
                + (-183 + 6 * _zone) + "],PARAMETER[\"scale_factor\",0.9996],PARAMETER[\"false_easting\",500000],"
                + "PARAMETER[\"false_northing\"," + (long) falseNorthing() + "],UNIT[\"" + getUnits() + "\"," + getUnitMultiplier() + "]]";
    }

    @Override
    public ICoordinateConversion clone() {
        return new UtmConversion(_ellipsoid, _zone, _northernHemisphere, getUnits());
    }

    @Override
    public boolean equals(Object obj) {
        // Equality compares the ellipsoid only by name, as printed in toString. Two ellipsoid
        // objects with the same name and zone, hemisphere and units therefore compare equal.
        return obj instanceof UtmConversion && toString().equals(obj.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return getProjectionType().name() + "," + _ellipsoid.getName() + "," + _zone + "," + _northernHemisphere + "," + getUnits();
    }
}
