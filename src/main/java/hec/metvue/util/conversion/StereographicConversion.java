/*
 * Projects points between longitude/latitude degrees and planar x/y on a spherical earth, using a
 * stereographic projection tangent at one point. The forward and inverse methods share the same
 * conversion order, in opposite directions. In metres, they work relative to the tangent point.
 * The unit multiplier converts between metres and the caller's units. The false offsets are in the
 * caller's units. Equality and hashing both derive from toString, so they agree with each other.
 */
package hec.metvue.util.conversion;

import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.primitives.LatLonPoint;
import hec.metvue.util.primitives.XYPoint;

/**
 * Stereographic projection on a sphere, tangent at a point (Snyder's oblique formulas; the polar
 * case has a tangent latitude of +-90).
 */
public class StereographicConversion extends CoordinateConversionBase implements ICoordinateConversion {

    private final double _tangentialLon;
    private final double _tangentialLat;
    private final double _scale;
    private final double _falseEasting;
    private final double _falseNorthing;

    /**
     * @param tangentialLon the longitude of the tangent point, degrees
     * @param tangentialLat the latitude of the tangent point, degrees
     * @param scale the scale factor at the tangent point
     * @param falseEasting added to x, in units
     * @param falseNorthing added to y, in units
     * @param units the units of x and y
     */
    public StereographicConversion(double tangentialLon, double tangentialLat, double scale, double falseEasting, double falseNorthing, String units) {
        _tangentialLon = tangentialLon;
        _tangentialLat = tangentialLat;
        _scale = scale;
        _falseEasting = falseEasting;
        _falseNorthing = falseNorthing;
        // Sets the unit name and the multiplier that LLToXY divides by and XYToLL multiplies by to
        // move between metres and units.
        setUnitsWithMultiplier(units);
    }

    @Override
    public IXYPoint LLToXY(double lon, double lat, IXYPoint result) {
        if (result == null) {
            result = new XYPoint();
        }
        double phi = lat * D2R;
        double phi1 = _tangentialLat * D2R;
        double dl = (lon - _tangentialLon) * D2R;
        // k is the local scale factor. At the tangent point itself, the denominator is 1 + sin² +
        // cos² = 2, so k equals _scale. There, x and y come out 0, and the point lands exactly on
        // the false easting and northing. At the point opposite the tangent point, the denominator
        // falls to zero and the point has no finite image.
        double k = 2.0 * _scale / (1.0 + Math.sin(phi1) * Math.sin(phi) + Math.cos(phi1) * Math.cos(phi) * Math.cos(dl));
        double x = EARTHRADIUSINMETERS * k * Math.cos(phi) * Math.sin(dl);
        double y = EARTHRADIUSINMETERS * k * (Math.cos(phi1) * Math.sin(phi) - Math.sin(phi1) * Math.cos(phi) * Math.cos(dl));
        // x and y are in metres up to this point. They are turned into units first, and only then
        // are the false offsets, which are already in units, added.
        result.setXY(x / getUnitMultiplier() + _falseEasting, y / getUnitMultiplier() + _falseNorthing);
        return result;
    }

    @Override
    public ILatLonPoint XYToLL(double x, double y, ILatLonPoint result) {
        if (result == null) {
            result = new LatLonPoint();
        }
        // This undoes LLToXY in reverse order: the false offsets are removed while still in units,
        // and the result is then scaled to metres.
        double xm = (x - _falseEasting) * getUnitMultiplier();
        double ym = (y - _falseNorthing) * getUnitMultiplier();
        double phi1 = _tangentialLat * D2R;
        double rho = Math.sqrt(xm * xm + ym * ym);
        // A zero distance is the tangent point itself. Returning early here keeps the formulas
        // below from dividing by rho = 0.
        if (rho == 0.0) {
            result.setLonLat(_tangentialLon, _tangentialLat);
            return result;
        }
        // cc is the angular distance of the point from the tangent point, taken along the sphere.
        double cc = 2.0 * Math.atan(rho / (2.0 * EARTHRADIUSINMETERS * _scale));
        double phi = Math.asin(Math.cos(cc) * Math.sin(phi1) + ym * Math.sin(cc) * Math.cos(phi1) / rho);
        // atan2 puts lam in -180°..180° about the tangent longitude. The sum is not wrapped
        // afterwards. For example, a tangent longitude of -170 with lam of -20° yields -190.
        double lam = Math.atan2(xm * Math.sin(cc), rho * Math.cos(phi1) * Math.cos(cc) - ym * Math.sin(phi1) * Math.sin(cc));
        result.setLonLat(_tangentialLon + lam * R2D, phi * R2D);
        return result;
    }

    public double getTangentialLon() {
        return _tangentialLon;
    }

    public double getTangentialLat() {
        return _tangentialLat;
    }

    public double getScale() {
        return _scale;
    }

    public double getFalseEasting() {
        return _falseEasting;
    }

    public double getFalseNorthing() {
        return _falseNorthing;
    }

    @Override
    public ICoordinateConversion.PROJECTION getProjectionType() {
        return ICoordinateConversion.PROJECTION.Stereographic;
    }

    @Override
    public boolean isEqualArea() {
        return false;
    }

    @Override
    public String getWKT() {
        // The sphere is written with radius EARTHRADIUSINMETERS and zero flattening. The false
        // offsets are written after being multiplied by the unit multiplier.
        return "PROJCS[\"Stereographic\",GEOGCS[\"Sphere\",DATUM[\"Sphere\",SPHEROID[\"Sphere\"," + EARTHRADIUSINMETERS + ",0]],"
                + "PRIMEM[\"Greenwich\",0],UNIT[\"degree\",0.0174532925199433]],PROJECTION[\"Stereographic\"],"
                + "PARAMETER[\"latitude_of_origin\"," + _tangentialLat + "],PARAMETER[\"central_meridian\"," + _tangentialLon + "],"
                + "PARAMETER[\"scale_factor\"," + _scale + "],PARAMETER[\"false_easting\"," + _falseEasting * getUnitMultiplier() + "],"
                + "PARAMETER[\"false_northing\"," + _falseNorthing * getUnitMultiplier() + "],UNIT[\"" + getUnits() + "\"," + getUnitMultiplier() + "]]";
    }

    @Override
    public ICoordinateConversion clone() {
        return new StereographicConversion(_tangentialLon, _tangentialLat, _scale, _falseEasting, _falseNorthing, getUnits());
    }

    @Override
    public boolean equals(Object obj) {
        // Two conversions are equal when every parameter and the unit name print identically.
        // Because hashCode hashes the same string, equal objects always get equal hash codes.
        return obj instanceof StereographicConversion && toString().equals(obj.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return getProjectionType().name() + "," + _tangentialLon + "," + _tangentialLat + "," + _scale + ","
                + _falseEasting + "," + _falseNorthing + "," + getUnits();
    }
}
