/*
 * Classifies how two lon/lat segments meet, using signed orientation tests, and orders two points
 * by angle around a center. checkIntersection works out the four orientations once, then tests
 * collinear overlap, a proper crossing and an endpoint touching, in that order, so the most
 * specific outcome wins.
 */
package hec.metvue.util.primitives;

import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;

/**
 * Segment and angle tests on TIN points.
 */
public final class GeometryUtil {

    private GeometryUtil() {
    }

    /**
     * How segment a-b meets segment c-d, in longitude/latitude.
     */
    public static Util.LINECROSSING checkIntersection(ILatLonPoint a, ILatLonPoint b, ILatLonPoint c, ILatLonPoint d) {
        // d1 and d2 tell which side of line c-d the ends a and b lie on; d3 and d4 tell which side
        // of a-b the ends c and d lie on.
        double d1 = orient(c, d, a);
        double d2 = orient(c, d, b);
        double d3 = orient(a, b, c);
        double d4 = orient(a, b, d);
        // All four zero means every point is on one line. The segments then share a point only if
        // their lon ranges and lat ranges both overlap; ranges that just meet at an end also
        // count. For example, a=(0,0), b=(2,0), c=(1,0), d=(3,0) gives 1 <= 2, an overlap.
        if (d1 == 0 && d2 == 0 && d3 == 0 && d4 == 0) {
            boolean overlap = Math.max(Math.min(a.getLon(), b.getLon()), Math.min(c.getLon(), d.getLon()))
                    <= Math.min(Math.max(a.getLon(), b.getLon()), Math.max(c.getLon(), d.getLon()))
                    && Math.max(Math.min(a.getLat(), b.getLat()), Math.min(c.getLat(), d.getLat()))
                    <= Math.min(Math.max(a.getLat(), b.getLat()), Math.max(c.getLat(), d.getLat()));
            return overlap ? Util.LINECROSSING.LINE_A_B_COLINEAR_OVERLAP : Util.LINECROSSING.LINE_A_B_NOT_CROSSED;
        }
        // Strictly opposite signs on both pairs mean each segment splits the other's ends, so they
        // cross at an inner point.
        if (((d1 > 0 && d2 < 0) || (d1 < 0 && d2 > 0)) && ((d3 > 0 && d4 < 0) || (d3 < 0 && d4 > 0))) {
            return Util.LINECROSSING.LINE_A_B_CROSSED;
        }
        // A zero orientation puts an endpoint on the other segment's line. onSegment then checks
        // that it lies within that segment's range, so shared endpoints and T-junctions count as
        // touches.
        if ((d1 == 0 && onSegment(c, d, a)) || (d2 == 0 && onSegment(c, d, b))
                || (d3 == 0 && onSegment(a, b, c)) || (d4 == 0 && onSegment(a, b, d))) {
            return Util.LINECROSSING.LINE_A_B_TOUCHED;
        }
        return Util.LINECROSSING.LINE_A_B_NOT_CROSSED;
    }

    /**
     * Cross product of p->q and p->r, with lon as x and lat as y: positive when r is left of p->q,
     * zero when the three points are collinear.
     */
    private static double orient(ILatLonPoint p, ILatLonPoint q, ILatLonPoint r) {
        return (q.getLon() - p.getLon()) * (r.getLat() - p.getLat()) - (q.getLat() - p.getLat()) * (r.getLon() - p.getLon());
    }

    private static boolean onSegment(ILatLonPoint p, ILatLonPoint q, ILatLonPoint r) {
        return Math.min(p.getLon(), q.getLon()) <= r.getLon() && r.getLon() <= Math.max(p.getLon(), q.getLon())
                && Math.min(p.getLat(), q.getLat()) <= r.getLat() && r.getLat() <= Math.max(p.getLat(), q.getLat());
    }

    /**
     * Orders two points by their angle around a center, counter-clockwise from the positive x
     * axis.
     *
     * @return negative when p1 comes first, positive when p2 does, 0 at the same angle
     */
    public static int ccWise(IXYPoint p1, IXYPoint center, IXYPoint p2) {
        double a1 = Math.atan2(p1.getY() - center.getY(), p1.getX() - center.getX());
        double a2 = Math.atan2(p2.getY() - center.getY(), p2.getX() - center.getX());
        // atan2 gives -π..π, and this maps it to 0..2π. A point at (0,-1) from the center then
        // sorts at 3π/2, after (-1,0) at π, rather than first.
        if (a1 < 0) {
            a1 += 2 * Math.PI;
        }
        if (a2 < 0) {
            a2 += 2 * Math.PI;
        }
        return Double.compare(a1, a2);
    }
}
