/*
 * Two independent helpers: one averages a TIN's active points after converting them to the
 * converter's plane; the other removes repeated screen points from a list in place.
 */
package hec.metvue.util.geometry;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.primitives.XYPoint;

import java.awt.Point;
import java.util.List;

/**
 * Geometry of TINs and of polygons drawn on a map.
 */
public final class TinGeometry {

    private TinGeometry() {
    }

    /**
     * The centre of the TIN's active points in the converter's plane: their mean position, or with
     * weighted their positions weighted by their Z values.
     *
     * @return NaN coordinates when no point (or no weight) counts
     */
    public static IXYPoint getTinCenterOfMass(ITINGrid grid, boolean weighted, ICoordinateConversion converter) {
        double sumX = 0;
        double sumY = 0;
        double sumWeight = 0;
        for (ITINPoint pt : grid.getTinPoints()) {
            if (pt.getPointStatus() != ITINPoint.POINTSTATUS.Active) {
                continue;
            }
            // Z serves directly as the weight, so with weighted set a point of Z 0 adds nothing.
            double weight = weighted ? pt.getZ() : 1.0;
            IXYPoint xy = pt.getXY(converter);
            sumX += xy.getX() * weight;
            sumY += xy.getY() * weight;
            sumWeight += weight;
        }
        return new XYPoint(sumX / sumWeight, sumY / sumWeight);
    }

    /**
     * Drops each point that repeats the point before it, and for a closed polygon a last point
     * that repeats the first.
     */
    public static void removeExcessPoints(List<Point> points, boolean closed) {
        // Walking from the end lets points be removed without shifting those not yet compared.
        // Example, closed: [A,A,B,A] becomes [A,B,A], then the last A matching the first leaves
        // [A,B].
        for (int i = points.size() - 1; i > 0; i--) {
            if (points.get(i).equals(points.get(i - 1))) {
                points.remove(i);
            }
        }
        if (closed && points.size() > 1 && points.get(points.size() - 1).equals(points.get(0))) {
            points.remove(points.size() - 1);
        }
    }
}
