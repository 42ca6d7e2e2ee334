/*
 * Declares the metadata an ellipse TIN needs in addition to the common TIN metadata: parallel
 * per-ellipse arrays of values, tags and areas, the shared centre, axis ratio and rotation, plus
 * limits on how many points each ellipse gets and how far apart they lie.
 */
package hec.metvue.base.tin.io.ellipse;

import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.ITINMetaData;

/**
 * The metadata of a TIN made of nested ellipses around one centre: one value, tag and area per
 * ellipse, innermost first; the centre and the distances are in storage units, the rotation in
 * radians counter-clockwise from the X axis.
 */
public interface ITinEllipseMetaData extends ITINMetaData
{
    /**
     * Index i of the values, tags and area arrays describes the same ellipse, counted outward from
     * the centre.
     */
    public double[] getEllipseValues();

    public void setEllipseValues(double[] values);

    public String[] getEllipseTags();

    public void setEllipseTags(String[] tags);

    public double getAxisRatio();

    /**
     * The parameter is the major axis length divided by the minor, so 2.0 gives an ellipse twice
     * as long as it is wide.
     */
    public void setAxisRatio(double majorOverMinor);

    public IXYPoint getCenterpointInStorageUnits();

    public void setCenterpointInStorageUnits(IXYPoint center);

    public double getMajorAxisRotationCC();

    public void setMajorAxisRotationCC(double radians);

    public double[] getEllipseArea();

    public void setEllipseArea(double[] areas);

    public int getMinimumPointsPerEllipse();

    public void setMinimumPointsPerEllipse(int count);

    /**
     * Minimum and maximum spacing of points along an ellipse, in storage units, as with the
     * centre.
     */
    public double getMinDistanceBewteenPointsOnEllipse();

    public void setMinDistanceBewteenPointsOnEllipse(double distance);

    public double getMaxDistanceBewteenPointsOnEllipse();

    public void setMaxDistanceBewteenPointsOnEllipse(double distance);
}
