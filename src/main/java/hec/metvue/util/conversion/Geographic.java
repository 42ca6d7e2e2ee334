package hec.metvue.util.conversion;

import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.primitives.LatLonPoint;
import hec.metvue.util.primitives.XYPoint;

/**
 * Converter for plain longitude/latitude grids. Coordinates pass through unchanged, and only the
 * datum tells two instances apart.
 */
public class Geographic extends CoordinateConversionBase implements ICoordinateConversion {
    private static EarthEllipsoid DEFAULT_DATUM = EarthEllipsoid.NAD83;
    private EarthEllipsoid datum;

    public Geographic() {
        this.datum = DEFAULT_DATUM;
    }

    @Override
    public ICoordinateConversion clone() {
        return new Geographic(datum);
    }

    public Geographic(EarthEllipsoid datum) {
        this.datum = datum;
    }

    /**
     * Parses "name,datum". The name is this projection's enum name or friendly name, and the datum
     * is a numeric type or a name. A null string or any failure surfaces as an
     * IllegalArgumentException that carries the cause.
     */
    public Geographic(String options) {
        try {
            // Expected format is: Geographic,datum where datum is a numeric datum type or a datum name.
            String[] parts = options.split(",");

            // Do we have more than one option?
            if (parts.length > 1) {
                // First try the second part as a numeric datum type.
                try {

                    // datum is still null here, so a failed parse or an unknown numeric type
                    // leaves it null for the name lookup below.
                    datum = EarthEllipsoid.getType(Integer.parseInt(parts[1]));
                } catch (Exception e) {
                    // Ignored; the second part is tried as a datum name below.
                }

                // Try it as a name if the datum was not found.
                try {
                    if (datum == null) {
                        datum = EarthEllipsoid.getType(parts[1]);
                    }
                } catch (Exception e) {
                    // At this point failure here is failure.
                    throw e;
                }
            }

            // If no datum was given, fall back to the default datum.
            try {

                if (datum == null) {
                    datum = DEFAULT_DATUM;
                }
            } catch (Exception e) {
                throw e;
            }

            // The first part must name the Geographic projection, either by its enum name or its friendly name.
            try {
                // Compared trimmed and case-insensitively, so "geographic" and
                // "Longitude/Latitude" both pass. An options string made only of commas splits to
                // an empty array, skips this check and keeps the default datum.
                if (parts.length != 0
                        && !parts[0].trim().equalsIgnoreCase(this.getProjectionType().name()) && !parts[0].trim().equalsIgnoreCase(this.getProjectionType().toString())) {
                    
                    // The options describe some other projection, so this object cannot be constructed from them.
                    throw new IllegalArgumentException("Cannot constuct a " + this.getClass().getName()
                            + " coordinate converter instance using the constructor argument '"
                            + options + "'.");
                }
            } catch (Exception ex) {
                throw ex;
            }

        } catch (Exception ex) {
            // Any failure during construction is reported as an IllegalArgumentException.
            throw new IllegalArgumentException("Cannot constuct a "
                    + this.getClass().getName()
                    + " coordinate converter instance using the constructor argument '"
                    + options + "'. Original error was " + ex.getMessage(), ex);
        }
    }

    /**
     * Transforms real world coordinates to grid coordinates.
     *
     * @param lon longitude
     * @param lat latitude
     * @param xyp holder for the result, or null to create a new one
     * @return the point with x set to the longitude and y set to the latitude
     */
    @Override
    public IXYPoint LLToXY(double lon, double lat, IXYPoint xyp) {
        // If they didn't give us a holder, create one.
        if (xyp == null) {
            xyp = new XYPoint();
        }
        // Return x as lon and y as lat.
        xyp.setX(lon);
        // Identity mapping with no datum shift: lon -96.0, lat 23.0 gives x -96.0, y 23.0.
        xyp.setY(lat);
        return xyp;
    }

    /**
     * Transforms grid coordinates to real world coordinates.
     *
     * @param x x coordinate
     * @param y y coordinate
     * @param llp holder for the result, or null to create a new one
     * @return the point with longitude set to x and latitude set to y
     */
    @Override
    public ILatLonPoint XYToLL(double x, double y, ILatLonPoint llp) {
        // If they didn't give us a holder, create one.
        if (llp == null) {
            llp = new LatLonPoint();
        }
        // Return longitude as x and latitude as y.
        llp.setLonLat(x, y);
        return llp;
    }

    @Override
    public boolean equals(Object coordinateConversion) {
        // Datums are compared by name only. Any other converter type is unequal, even with the
        // same datum.
        if (coordinateConversion instanceof Geographic) {
            return ((Geographic) coordinateConversion).getDatum().getName().equals(this.getDatum().getName());
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Emits the comma form that the String constructor parses: "Geographic," followed by the
        // datum name.
        sb.append(this.getProjectionType().name());
        sb.append(",");
        sb.append(datum.getName());
        return sb.toString();
    }

    @Override
    public final ICoordinateConversion.PROJECTION getProjectionType() {
        return ICoordinateConversion.PROJECTION.Geographic;
    }

    @Override
    public String getWKT() {
        return datum.getWKT();
    }

    public EarthEllipsoid getDatum() {
        return this.datum;
    }

    @Override
    public boolean isEqualArea() {
        return false;
    }
}
