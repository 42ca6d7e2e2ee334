/*
 * Builds a projection fitted to a latitude/longitude box. It reads the box's corners and derives
 * an Albers equal-area projection's centre and two standard parallels from them.
 */
package hec.metvue.util.conversion;

import hec.metvue.util.primitives.MinMaxBoxLL;

/**
 * Makes projections fitted to an area.
 */
public final class ProjectionFactory {

    private ProjectionFactory() {
    }

    /**
     * An Albers equal-area projection centred on the box, with its standard parallels one sixth of
     * the box's height in from its south and north edges, so areas in the box are true and
     * shapes little distorted.
     *
     * @param units the units of x and y
     */
    public static ICoordinateConversion getOptimalEqualAreaProjectionForArea(MinMaxBoxLL area, String units) {
        double south = area.min().getLat();
        double north = area.max().getLat();
        double height = north - south;
        // The centre is the plain average of the corner coordinates. For example, a box from 30°N
        // to 48°N and 100°W to 80°W has a height of 18. That gives a centre of (-90, 39) and
        // standard parallels at 33 and 45.
        return new AlbersEqualAreaConversion((area.min().getLon() + area.max().getLon()) / 2.0, (south + north) / 2.0,
                south + height / 6.0, north - height / 6.0, units);
    }
}
