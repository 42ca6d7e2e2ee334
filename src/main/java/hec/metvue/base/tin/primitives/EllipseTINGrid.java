/*
 * Builds a TIN of nested ellipses around one centre. It places a centre point carrying the first
 * value, then the points of each ellipse, all in storage units and converted to longitude and
 * latitude before being handed to setTinPoints. getEllipse derives each ellipse's axes from its
 * area and the axis ratio. It picks a point count from the default and the metadata's spacing
 * limits, and rotates the points about the centre.
 */
package hec.metvue.base.tin.primitives;

import hec.metvue.base.tin.io.ellipse.ITinEllipseMetaData;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.primitives.EllipsePoint;
import hec.metvue.util.primitives.TINPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * A TIN of nested ellipses around one centre, as its ITinEllipseMetaData describes: the centre
 * point carries the innermost value, each ellipse's points carry that ellipse's value. Ellipse i
 * encloses the i-th area, its axes stand in the metadata's ratio (zero or less gives circles).
 */
public class EllipseTINGrid extends DefaultTINGrid
{
    /**
     * Points of an ellipse when no count is asked for: a polygon of n points at equal angles
     * encloses n sin(2 pi / n) / (2 pi) of its ellipse, whatever the axes; this is the least n
     * that encloses 99.9% of the area.
     */
    static final int DEFAULT_POINTS = defaultPoints(0.999);

    private final ITinEllipseMetaData _ellipseMetaData;

    /**
     * Starts at 3, the fewest points of a polygon, where the fraction is about 0.41, and counts
     * up. For 0.999 it stops at 82, since 81 points enclose about 0.998997 and 82 about 0.999021.
     */
    private static int defaultPoints(double areaFraction)
    {
        int n = 3;
        while (n * Math.sin(2 * Math.PI / n) / (2 * Math.PI) < areaFraction)
        {
            n++;
        }
        return n;
    }

    public EllipseTINGrid(ITinEllipseMetaData md) throws Exception
    {
        super(md);
        // Must be set before the loop below, because getEllipse reads the metadata through this
        // field. getEllipseArea must have at least as many entries as getEllipseValues.
        _ellipseMetaData = md;
        ICoordinateConversion converter = md.getStorageToLLConverter();
        IXYPoint center = md.getCenterpointInStorageUnits();
        List<ITINPoint> points = new ArrayList<>();
        double[] values = md.getEllipseValues();
        points.add(toTinPoint(converter, center.getX(), center.getY(), values[0]));
        for (int i = 0; i < values.length; i++)
        {
            for (EllipsePoint ep : getEllipse(i))
            {
                points.add(toTinPoint(converter, ep.getX(), ep.getY(), values[i]));
            }
        }
        setTinPoints(points, true, false);
    }

    private static ITINPoint toTinPoint(ICoordinateConversion converter, double x, double y, double z)
    {
        ILatLonPoint ll = converter.XYToLL(x, y);
        // TINPoint takes longitude first, so storage x ends up as longitude and y as latitude.
        return new TINPoint(ll.getLon(), ll.getLat(), z);
    }

    /**
     * @return the points of ellipse i in storage units, counter-clockwise from the major axis
     */
    public List<EllipsePoint> getEllipse(int i)
    {
        double ratio = _ellipseMetaData.getAxisRatio() > 0 ? _ellipseMetaData.getAxisRatio() : 1.0;
        // Area is pi * major * minor with major = ratio * minor, so minor = sqrt(area / (pi *
        // ratio)). For example, area 100 pi and ratio 4 give minor 5, major 20 and a perimeter
        // near 85.8.
        double minor = Math.sqrt(_ellipseMetaData.getEllipseArea()[i] / (Math.PI * ratio));
        double major = minor * ratio;
        // Ramanujan's approximation of the perimeter
        double perimeter = Math.PI * (3 * (major + minor) - Math.sqrt((3 * major + minor) * (major + 3 * minor)));
        int count = _ellipseMetaData.getMinimumPointsPerEllipse() > 0 ? Math.max(_ellipseMetaData.getMinimumPointsPerEllipse(), 3) : DEFAULT_POINTS;
        double maxDistance = _ellipseMetaData.getMaxDistanceBewteenPointsOnEllipse();
        if (maxDistance > 0 && maxDistance < Double.MAX_VALUE)
        {
            count = Math.max(count, (int) Math.ceil(perimeter / maxDistance));
        }
        double minDistance = _ellipseMetaData.getMinDistanceBewteenPointsOnEllipse();
        if (minDistance > 0)
        {
            // The minimum-spacing cap runs last, so it overrides both the requested count and the
            // maximum spacing, though never below 3. In the example, max distance 10 needs only 9
            // points and leaves 82, then min distance 2 cuts the count to floor(42.9) = 42.
            count = Math.max(3, Math.min(count, (int) Math.floor(perimeter / minDistance)));
        }
        IXYPoint center = _ellipseMetaData.getCenterpointInStorageUnits();
        double rotation = _ellipseMetaData.getMajorAxisRotationCC();
        double cos = Math.cos(rotation), sin = Math.sin(rotation);
        List<EllipsePoint> points = new ArrayList<>(count);
        for (int k = 0; k < count; k++)
        {
            // The angles are equal steps of the ellipse parameter, not of arc length. Points
            // therefore crowd toward the ends of the major axis, and perimeter / count is only
            // their mean spacing.
            double angle = 2 * Math.PI * k / count;
            double u = major * Math.cos(angle), v = minor * Math.sin(angle);
            points.add(new EllipsePoint(center.getX() + u * cos - v * sin, center.getY() + u * sin + v * cos, Math.toDegrees(angle)));
        }
        return points;
    }
}
