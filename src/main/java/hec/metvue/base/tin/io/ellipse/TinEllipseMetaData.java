/*
 * Holds ellipse TIN metadata in plain fields: three parallel arrays sized by the constructor, and
 * scalar settings with defaults of axis ratio 1.0, centre at the origin, rotation 0 and no upper
 * point spacing. Getters and setters pass arrays and the centre by reference. clone is the one
 * place that makes independent copies of them.
 */
package hec.metvue.base.tin.io.ellipse;

import hec.metvue.base.tin.io.TinMetaDataBase;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.primitives.XYPoint;

/**
 * Metadata of an ellipse TIN (see ITinEllipseMetaData).
 */
public class TinEllipseMetaData extends TinMetaDataBase implements ITinEllipseMetaData
{
    private double[] _ellipseValues;
    private String[] _ellipseTags;
    /**
     * A ratio of 1.0 means the major and minor axes are equal.
     */
    private double _axisRatio = 1.0;
    private IXYPoint _center = new XYPoint(0, 0);
    private double _rotation;
    private double[] _ellipseArea;
    private int _minimumPoints;
    private double _minDistance;
    /**
     * Double.MAX_VALUE, so until it is set no spacing between points goes over it.
     */
    private double _maxDistance = Double.MAX_VALUE;

    /**
     * Values start at 0 and tags at null, one slot per ellipse; numEllipses must not be negative
     * or the array creation throws.
     */
    public TinEllipseMetaData(int numEllipses)
    {
        _ellipseValues = new double[numEllipses];
        _ellipseTags = new String[numEllipses];
        _ellipseArea = new double[numEllipses];
    }

    @Override
    public ITINMetaData clone()
    {
        // clone needs all three arrays non-null, since it reads the values array's length here and
        // clones each array below.
        TinEllipseMetaData copy = new TinEllipseMetaData(_ellipseValues.length);
        copy.copyMetaData(this);
        // Each array is cloned so edits to the copy's arrays leave this instance alone; sharing
        // the tag strings is enough because Strings cannot change.
        copy._ellipseValues = _ellipseValues.clone();
        copy._ellipseTags = _ellipseTags.clone();
        copy._axisRatio = _axisRatio;
        // A new point holding the same X and Y, so moving the copy's centre leaves this one where
        // it is.
        copy._center = new XYPoint(_center.getX(), _center.getY());
        copy._rotation = _rotation;
        copy._ellipseArea = _ellipseArea.clone();
        copy._minimumPoints = _minimumPoints;
        copy._minDistance = _minDistance;
        copy._maxDistance = _maxDistance;
        return copy;
    }

    @Override
    public double[] getEllipseValues()
    {
        // The stored array itself is returned, so writing into it changes this metadata directly.
        return _ellipseValues;
    }

    @Override
    public void setEllipseValues(double[] values)
    {
        // The caller's array is kept, not copied; its length may differ from the tags and areas,
        // and nothing here checks that they match.
        _ellipseValues = values;
    }

    @Override
    public String[] getEllipseTags()
    {
        return _ellipseTags;
    }

    @Override
    public void setEllipseTags(String[] tags)
    {
        _ellipseTags = tags;
    }

    @Override
    public double getAxisRatio()
    {
        return _axisRatio;
    }

    @Override
    public void setAxisRatio(double majorOverMinor)
    {
        _axisRatio = majorOverMinor;
    }

    @Override
    public IXYPoint getCenterpointInStorageUnits()
    {
        // The live centre object, so a caller that changes it moves this metadata's centre.
        return _center;
    }

    @Override
    public void setCenterpointInStorageUnits(IXYPoint center)
    {
        _center = center;
    }

    @Override
    public double getMajorAxisRotationCC()
    {
        return _rotation;
    }

    @Override
    public void setMajorAxisRotationCC(double radians)
    {
        _rotation = radians;
    }

    @Override
    public double[] getEllipseArea()
    {
        return _ellipseArea;
    }

    @Override
    public void setEllipseArea(double[] areas)
    {
        _ellipseArea = areas;
    }

    @Override
    public int getMinimumPointsPerEllipse()
    {
        return _minimumPoints;
    }

    @Override
    public void setMinimumPointsPerEllipse(int count)
    {
        _minimumPoints = count;
    }

    @Override
    public double getMinDistanceBewteenPointsOnEllipse()
    {
        return _minDistance;
    }

    @Override
    public void setMinDistanceBewteenPointsOnEllipse(double distance)
    {
        _minDistance = distance;
    }

    @Override
    public double getMaxDistanceBewteenPointsOnEllipse()
    {
        return _maxDistance;
    }

    @Override
    public void setMaxDistanceBewteenPointsOnEllipse(double distance)
    {
        _maxDistance = distance;
    }
}
