/*
 * Holds the per-edge test of an odd-even point-in-polygon count, taking raw coordinates or
 * IXYPoint values.
 */
package hec.metvue.util.primitives;

import hec.metvue.util.interfaces.IXYPoint;

/**
 * Plane geometry tests for point-in-polygon counting.
 */
public final class GeometryUtils {

    private GeometryUtils() {
    }

    /**
     * Whether the point lies below the edge from (x1, y1) to (x2, y2), within the edge's x span
     * (start included, end excluded). A point inside a closed outline lies below an odd number of
     * its edges.
     */
    public static boolean isPointUnderLine(double x1, double y1, double x2, double y2, double px, double py) {
        // The x span includes the start and excludes the end, so a vertex shared by two edges is
        // counted once. A vertical edge (x1 == x2) never passes, which also keeps the division
        // below from dividing by zero.
        if ((x1 <= px && px < x2) || (x2 <= px && px < x1)) {
            // Y of the edge at px, by linear interpolation. Edge (0,0)-(4,4) at px = 1 gives 1, so
            // the point (1,0) lies under it.
            double yLine = y1 + (px - x1) * (y2 - y1) / (x2 - x1);
            return py < yLine;
        }
        return false;
    }

    public static boolean isPointUnderLine(IXYPoint p1, IXYPoint p2, IXYPoint point) {
        return isPointUnderLine(p1.getX(), p1.getY(), p2.getX(), p2.getY(), point.getX(), point.getY());
    }
}
