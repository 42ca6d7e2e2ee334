/*
 * Keeps the Z of every grid point in one array indexed like the points. The points are
 * LazyTRNPoint objects that read and write through storePointZ, storePointStatus and
 * getTinPointZForPoint by index, and NaN marks a point without a value.
 */
package hec.metvue.base.tin.primitives;

import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITRNGrid;
import hec.metvue.util.interfaces.tin.ITRNMetaData;
import hec.metvue.util.primitives.LazyTRNPoint;
import hec.metvue.util.primitives.LazyPointContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * A regular grid whose points are placed from its metadata only when asked for (LazyTRNPoint);
 * the grid keeps each point's Z, and a point's status follows from its Z. Every point starts
 * without a value (NaN).
 */
public class MetaDataTINGrid extends DefaultTINGrid implements LazyPointContainer
{
    private final double[] _values;

    public MetaDataTINGrid(ITRNMetaData metaData, int columns, int rows) throws Exception
    {
        super(metaData);
        // Holds columns * rows values; zero in either dimension gives an empty grid.
        _values = new double[columns * rows];
        List<ITINPoint> points = new ArrayList<>(_values.length);
        for (int i = 0; i < _values.length; i++)
        {
            _values[i] = Double.NaN;
            points.add(new LazyTRNPoint(this, Double.NaN, i));
        }
        setTinPoints(points, columns, rows, false, false, metaData.getStorageToLLConverter());
    }

    @Override
    public ITRNGrid getTRNGrid()
    {
        return this;
    }

    @Override
    public void storePointZ(int index, double z)
    {
        _values[index] = z;
    }

    @Override
    public void storePointStatus(int index, ITINPoint.POINTSTATUS status)
    {
        // Any status other than Active clears the value to NaN. Setting Active leaves the stored Z
        // as it is, so it doesn't bring back a cleared value.
        if (status != ITINPoint.POINTSTATUS.Active)
        {
            _values[index] = Double.NaN;
        }
    }

    @Override
    public double getTinPointZForPoint(int tinPtIndex)
    {
        return _values[tinPtIndex];
    }
}
