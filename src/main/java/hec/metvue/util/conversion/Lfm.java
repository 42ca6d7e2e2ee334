/*
 * Maps longitude/latitude to fractional grid cells and back on a north polar stereographic plane.
 * Both directions work in meters from the pole, divide or multiply by the cell size mesh(), and
 * shift by the pole's cell position, which scales with the fraction. The constructor sets the unit
 * multiplier to the cell size, but the conversions call mesh() directly, so a later
 * setUnitMultiplier does not change them.
 */
package hec.metvue.util.conversion;

import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.primitives.LatLonPoint;
import hec.metvue.util.primitives.XYPoint;

/**
 * The Limited Fine Mesh grid of the National Weather Service: a polar stereographic projection
 * true at 60N about the 105W meridian, on a sphere of radius 6371.2 km, in grid cells. A fraction
 * f gives cells of 190.5 km / f; f = 40 is the HRAP grid (4.7625 km cells, pole at 401, 1601).
 */
public class Lfm extends CoordinateConversionBase implements ICoordinateConversion {

    private static final double EARTH_RADIUS = 6371200.0;
    private static final double LFM_MESH = 190500.0;
    private static final double STANDARD_LON = -105.0;
    /**
     * The pole's position in LFM cells; times the fraction it gives the pole in finer cells, e.g.
     * 10.025 * 40 = 401.
     */
    private static final double POLE_I = 10.025;
    private static final double POLE_J = 40.025;

    private final double _fraction;

    /**
     * @param fraction the number of cells in one LFM cell, e.g. 40 for HRAP
     */
    public Lfm(double fraction) {
        _fraction = fraction;
        setUnits("cells");
        // The cell size in meters; a fraction of 40 gives 4762.5.
        setUnitMultiplier(LFM_MESH / fraction);
    }

    public double getFraction() {
        return _fraction;
    }

    /**
     * @return the fraction of an LFM converter, or NaN for any other converter
     */
    public static double isLfmProjection(ICoordinateConversion converter) {
        // A NaN result means the converter is not an Lfm; any other value is its fraction.
        return converter instanceof Lfm ? ((Lfm) converter).getFraction() : Double.NaN;
    }

    private double mesh() {
        return LFM_MESH / _fraction;
    }

    @Override
    public IXYPoint LLToXY(double lon, double lat, IXYPoint result) {
        if (result == null) {
            result = new XYPoint();
        }
        double phi = lat * D2R;
        // Distance from the pole in cells, true to scale at 60N; at the pole cos = 0 gives r = 0.
        double r = EARTH_RADIUS * Math.cos(phi) * (1.0 + Math.sin(60.0 * D2R)) / (1.0 + Math.sin(phi)) / mesh();
        // Longitude -105 gives -90 degrees, so points on that meridian lie at the pole's x, with y
        // below the pole's.
        double ang = (lon - STANDARD_LON - 90.0) * D2R;
        result.setXY(r * Math.cos(ang) + POLE_I * _fraction, r * Math.sin(ang) + POLE_J * _fraction);
        return result;
    }

    @Override
    public ILatLonPoint XYToLL(double x, double y, ILatLonPoint result) {
        if (result == null) {
            result = new LatLonPoint();
        }
        double dx = (x - POLE_I * _fraction) * mesh();
        double dy = (y - POLE_J * _fraction) * mesh();
        double rr = dx * dx + dy * dy;
        // gi is the map's scale radius in meters; (gi² − rr)/(gi² + rr) is the sine of latitude, 1
        // at the pole.
        double gi = EARTH_RADIUS * (1.0 + Math.sin(60.0 * D2R));
        double gi2 = gi * gi;
        double lat = Math.asin((gi2 - rr) / (gi2 + rr)) * R2D;
        // At the pole the angle is undefined, so the standard longitude is used.
        double lon = (rr == 0.0) ? STANDARD_LON : Math.atan2(dy, dx) * R2D + STANDARD_LON + 90.0;
        // Wraps longitude into -180 to 180.
        while (lon < -180.0) {
            lon += 360.0;
        }
        while (lon > 180.0) {
            lon -= 360.0;
        }
        result.setLonLat(lon, lat);
        return result;
    }

    @Override
    public ICoordinateConversion.PROJECTION getProjectionType() {
        return ICoordinateConversion.PROJECTION.Lfm;
    }

    @Override
    public boolean isEqualArea() {
        return false;
    }

    @Override
    public String getWKT() {
        // The false offsets are the pole position in meters on a fraction-1 grid; the unit is the
        // cell size.
        return "PROJCS[\"LFM 1/" + _fraction + "\",GEOGCS[\"Sphere\",DATUM[\"Sphere\",SPHEROID[\"Sphere\"," + EARTH_RADIUS + ",0]],"
                + "PRIMEM[\"Greenwich\",0],UNIT[\"degree\",0.0174532925199433]],PROJECTION[\"Polar_Stereographic\"],"
                + "PARAMETER[\"latitude_of_origin\",60],PARAMETER[\"central_meridian\"," + STANDARD_LON + "],"
                + "PARAMETER[\"false_easting\"," + POLE_I * LFM_MESH + "],PARAMETER[\"false_northing\"," + POLE_J * LFM_MESH + "],"
                + "UNIT[\"LFM cell\"," + mesh() + "]]";
    }

    @Override
    public ICoordinateConversion clone() {
        return new Lfm(_fraction);
    }

    @Override
    public boolean equals(Object obj) {
        // Equal only when the fractions match exactly; units and multiplier are not compared.
        return obj instanceof Lfm && ((Lfm) obj)._fraction == _fraction;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(_fraction);
    }

    @Override
    public String toString() {
        return getProjectionType().name() + "," + _fraction;
    }
}
