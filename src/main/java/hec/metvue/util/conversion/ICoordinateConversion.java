package hec.metvue.util.conversion;

import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;

/**
 * Two-way conversion between geographic longitude/latitude and the grid coordinates of one
 * coordinate system. Geographic and GeotoolsCoordinateConverter fill a given result object, or
 * create one when it is null, and return it. The Point2D overloads take an extra int so that a
 * call with a null result is not ambiguous between the two result types.
 */
public interface ICoordinateConversion {

    /**
     * The GRS 1980 and WGS 84 equatorial radius, 6,378,137 m.
     */
    public static final double EARTHRADIUSINMETERS = 6.378137e+6;
    /**
     * Example: 90 * D2R is about 1.5708 radians, and 1.5708 * R2D gives back about 90 degrees.
     */
    public static final double D2R = Math.PI / 180.0;   // Conversion factor to change from Degrees to Radians.
    public static final double R2D = 180.0 / Math.PI;   // Conversion factor to change from Radians to Degrees.

    /**
     * Method that transforms points referenced to real world coordinates to
     * points within a grid reference system.
     *
     * @param x
     * @param y
     * @param result
     * @return
     */
    public IXYPoint LLToXY(double x, double y, IXYPoint result);

    /**
     * Method that transforms points referenced to real world coordinates to
     * points within a grid reference system.
     *
     * @param x
     * @param y
     * @param result
     * @return
     */
    public java.awt.geom.Point2D LLToXY(double x, double y, java.awt.geom.Point2D result, int dummyForOverloadingErasure);

    /**
     * Method that transforms points within a grid reference system to points
     * referenced to real world coordinates.
     *
     * @param x
     * @param y
     * @param result
     * @return
     */
    public ILatLonPoint XYToLL(double x, double y, ILatLonPoint result);

    /**
     * Method that transforms points within a grid reference system to points
     * referenced to real world coordinates.
     *
     * @param x
     * @param y
     * @param result
     * @return
     */
    public java.awt.geom.Point2D XYToLL(double x, double y, java.awt.geom.Point2D result, int dummyForOverloadingErasure);

    /**
     * Method that is similar to the other LLToXY methods but is overloaded to
     * not need a result object reference.
     *
     * @param x
     * @param y
     * @return
     */
    public IXYPoint LLToXY(double x, double y);

    /**
     * Method that is similar to the other XYToLL methods but is overloaded to
     * not need a result object reference.
     *
     * @param x
     * @param y
     * @return
     */
    public ILatLonPoint XYToLL(double x, double y);

    /**
     * Method that returns the string units corresponding to the conversion
     * class.
     *
     * @return - The string containing the units for the conversion class.
     */
    public String getUnits();

    /**
     * Sets the units for the conversion class.
     *
     * @param units - The units string to assign to the conversion class.
     */
    public void setUnits(String units);

    /**
     * Method that returns the unit multiplier corresponding to the specified
     * unit.
     *
     * @return The multiplier corresponding to the units of this coordinate
     * converter.
     */
    public double getUnitMultiplier();

    /**
     * Sets the unit multiplier.
     *
     * @param multiplier - The multiplier to use for this coordinate converter.
     */
    public void setUnitMultiplier(double multiplier);

    /**
     * Gets the projection type of this coordinate conversion.
     *
     * @return The projection type.
     */
    public ICoordinateConversion.PROJECTION getProjectionType();

    /**
     * Indicates that the coordinate conversion is a equal area transformation.
     *
     * @return boolean indicating true for an equal area transformation
     */
    public boolean isEqualArea();

    /**
     * Get a WKT representation of the coordinate transformation's coordinate
     * system
     *
     * @return
     */
    public String getWKT();

    /**
     * Redeclared public so callers can clone through the interface without a cast. Implementations
     * cannot throw CloneNotSupportedException from it.
     */
    public ICoordinateConversion clone();
    
    /**
     * Implementations return a text form of their coordinate system: Geographic returns its
     * options string, and GeotoolsCoordinateConverter returns its WKT.
     */
    @Override
    public String toString();

    /**
     * Geographic's String constructor accepts either the constant name or the friendly name returned
     * by toString.
     */
    public enum PROJECTION {

        Geographic("Longitude/Latitude"),
        Stereographic("Stereographic"),
        Lfm("Limited Fine Mesh (LFM)"),
        Utm("Universal Transverse Mercator (UTM)"),
        AlbersEqualArea("Albers Equal Area"),
        StandardHydrologicGrid("Standard Hydrologic Grid (SHG)"),
        WebMercator("Web Mercator"),
        Custom("Well Known Text (WKT)");
        private final String _friendlyName;

        private PROJECTION(String friendlyName) {
            // Options strings are split on commas, so a friendly name containing a comma could
            // never be matched. The check runs when the enum class loads.
            if (friendlyName.contains(",")) {
                throw new IllegalArgumentException("ICoordinateConversion.PROJECTION enums cannot contain a comma.");
            }
            _friendlyName = friendlyName;
        }

        @Override
        public String toString() {
            return _friendlyName;
        }
    }
}
