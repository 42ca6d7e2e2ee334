/*
 * Keeps the geometry of a TIN laid out as a regular grid, on top of the common TIN metadata. The
 * X/Y extent and the increments give the column and row counts, and the inherited point count is
 * kept equal to their product. Points are numbered row-major from the minimum corner, and
 * gridValToIdx and idxToGridVal convert between that index and storage coordinates.
 * adjustMetadataForRectangleConstraint cuts the extent to a window of the available grid, and
 * createTINGridFromMetaData turns the layout into a grid of points that have no values yet.
 */
package hec.metvue.base.tin.io;

import hec.metvue.base.tin.primitives.DefaultTINGrid;
import hec.metvue.base.tin.primitives.MetaDataTINGrid;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITRNGrid;
import hec.metvue.util.interfaces.tin.ITRNMetaData;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.TINPoint;
import hec.metvue.util.primitives.XYPoint;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Metadata of a TIN whose points lie on a regular grid: the grid's cell centres span xyRange in
 * storage units, xyRangeAvailable is the whole grid of the source, column and row offsets count
 * cells from the storage origin, points are stored row after row from the lowest row.
 */
public abstract class TRNMetaDataBase extends TinMetaDataBase implements ITRNMetaData
{
    private MinMaxBox _xyRange = new MinMaxBox();
    /**
     * Null until set, and getXYRangeAvailable then falls back to _xyRange.
     */
    private MinMaxBox _xyRangeAvailable;
    private double _xIncrement = 1.0;
    private double _yIncrement = 1.0;
    /**
     * Both are NaN by default. The out-of-bounds value has no setter here and changes only through
     * copying.
     */
    private double _missingValue = Double.NaN;
    private double _outOfBoundsValue = Double.NaN;
    /**
     * Protected so subclasses can assign them. A direct assignment skips the setNumpnt update that
     * the setters and updateColumnAndRowCounts make.
     */
    protected int _numberOfColumns;
    protected int _numberOfRows;
    private int _columnOffset;
    private int _rowOffset;
    /**
     * Final and changed only in place through setLocation, so a Point obtained from
     * getSubgridIndexLowerLeft follows later updates.
     */
    private final Point _subgridIndexLowerLeft = new Point(0, 0);

    public TRNMetaDataBase()
    {
        // Marks the metadata as a regular grid; the base class starts every TIN as the irregular
        // tin type.
        setGridType(ITINGrid.GridType.RegularGrid);
    }

    public TRNMetaDataBase(TRNMetaDataBase source)
    {
        // Calls the base copy directly rather than this class's override, so copyGrid runs only
        // once.
        super.copyMetaData(source);
        copyGrid(source);
    }

    private void copyGrid(ITRNMetaData source)
    {
        _xyRange = new MinMaxBox(source.getXYRange());
        // Both boxes are copied, so later edits to the source's ranges do not reach this copy. A
        // null available range stays null and keeps meaning "the current extent".
        _xyRangeAvailable = source.getXYRangeAvailable() == null ? null : new MinMaxBox(source.getXYRangeAvailable());
        _xIncrement = source.getXIncrement();
        _yIncrement = source.getYIncrement();
        _missingValue = source.getMissingValue();
        _outOfBoundsValue = source.getOutOfBoundsValue();
        _numberOfColumns = source.getNumberOfColumns();
        _numberOfRows = source.getNumberOfRows();
        _columnOffset = source.getColumnOffset();
        _rowOffset = source.getRowOffset();
        if (source.getSubgridIndexLowerLeft() != null)
        {
            _subgridIndexLowerLeft.setLocation(source.getSubgridIndexLowerLeft());
        }
    }

    @Override
    public boolean copyMetaData(ITINMetaData tmd)
    {
        // A false result from the base (null input) stops here, before any grid field is touched.
        // Metadata that is not a regular grid copies only the common fields and leaves this
        // object's grid layout as it was.
        if (!super.copyMetaData(tmd))
        {
            return false;
        }
        if (tmd instanceof ITRNMetaData)
        {
            copyGrid((ITRNMetaData) tmd);
        }
        return true;
    }

    @Override
    public ITRNGrid createTINGridFromMetaData(boolean addFileBounds, boolean readOnly, ITINGrid unknownGrid, int missingValueIndicator, AtomicBoolean cancel) throws Exception
    {
        // An existing regular grid with the same column and row counts is reused. It gets this
        // metadata and the Z units, and none of its points are built or reset.
        if (unknownGrid instanceof ITRNGrid && ((ITRNGrid) unknownGrid).getNumberOfColumns() == getNumberOfColumns()
            && ((ITRNGrid) unknownGrid).getNumberOfRows() == getNumberOfRows())
        {
            unknownGrid.setGridZUnits(getZUnits());
            unknownGrid.setTINMetaData(this);
            return (ITRNGrid) unknownGrid;
        }
        ITRNGrid grid;
        int count = _numberOfColumns * _numberOfRows;
        // An indicator inside 0..count-1 selects a MetaDataTINGrid; a negative indicator, or one
        // at or past count, builds every point here. With 4 columns and 3 rows count is 12, so
        // indicator 11 takes the first branch and 12 the second.
        if (missingValueIndicator >= 0 && missingValueIndicator < count)
        {
            grid = new MetaDataTINGrid(this, _numberOfColumns, _numberOfRows);
        }
        else
        {
            ICoordinateConversion converter = getStorageToLLConverter();
            List<ITINPoint> points = new ArrayList<>(count);
            for (int row = 0; row < _numberOfRows; row++)
            {
                // Cancellation is checked once per row. A cancelled build returns null and drops
                // the partial point list.
                if (cancel != null && cancel.get())
                {
                    return null;
                }
                // Row 0 is the minimum Y, which matches the row-major order that gridValToIdx and
                // idxToGridVal use.
                double y = _xyRange.min().getY() + row * _yIncrement;
                for (int col = 0; col < _numberOfColumns; col++)
                {
                    ITINPoint pt = new TINPoint();
                    converter.XYToLL(_xyRange.min().getX() + col * _xIncrement, y, pt);
                    // Every point starts with no value: its Z is NaN and its status is
                    // OutOfBounds.
                    pt.setZ(Double.NaN);
                    pt.setPointStatus(ITINPoint.POINTSTATUS.OutOfBounds);
                    points.add(pt);
                }
            }
            DefaultTINGrid newGrid = new DefaultTINGrid(this);
            newGrid.setTinPoints(points, _numberOfColumns, _numberOfRows, addFileBounds, readOnly, converter);
            grid = newGrid;
        }
        grid.setGridZUnits(getZUnits());
        return grid;
    }

    @Override
    public ITINGrid createTINGrid()
    {
        return new DefaultTINGrid(this);
    }

    /**
     * Recounts the columns, rows and points from xyRange and the increments.
     */
    @Override
    public void updateColumnAndRowCounts()
    {
        // Counts the cell centres from min to max inclusive; the extra 0.01 absorbs rounding in
        // the division. With min 0, max 10 and increment 2.5, the quotient 4 gives 5.01, so 5
        // columns, and a quotient of 3.9999999 still gives 5. A range that is not a whole number
        // of increments truncates: max 11 gives 4.4 + 1.01, again 5.
        _numberOfColumns = (int) (1.01 + (_xyRange.max().getX() - _xyRange.min().getX()) / _xIncrement);
        _numberOfRows = (int) (1.01 + (_xyRange.max().getY() - _xyRange.min().getY()) / _yIncrement);
        setNumpnt(_numberOfColumns * _numberOfRows);
    }

    @Override
    public int gridValToIdx(IXYPoint xyPoint) throws Exception
    {
        // Snaps to the nearest cell centre. With min X 0 and increment 2.5, an X of 7.4 gives
        // 2.96, which rounds to column 3. A point outside the grid gives -1 instead of an
        // exception.
        long col = Math.round((xyPoint.getX() - _xyRange.min().getX()) / _xIncrement);
        long row = Math.round((xyPoint.getY() - _xyRange.min().getY()) / _yIncrement);
        if (col < 0 || row < 0 || col >= _numberOfColumns || row >= _numberOfRows)
        {
            return -1;
        }
        // The index is row-major: row 2, column 3 of a 5-column grid is 2 * 5 + 3 = 13.
        return (int) (row * _numberOfColumns + col);
    }

    @Override
    public IXYPoint idxToGridVal(int idx, IXYPoint actualValues) throws Exception
    {
        // Indexes outside 0..columns*rows-1 throw here, whereas gridValToIdx returns -1.
        if (idx < 0 || idx >= _numberOfColumns * _numberOfRows)
        {
            throw new Exception("array index " + idx + " is out of range for this grid ");
        }
        IXYPoint result = actualValues == null ? new XYPoint() : actualValues;
        // Inverts the index: 13 in a 5-column grid is column 13 % 5 = 3 and row 13 / 5 = 2, so X
        // is min + 3 * xIncrement. The given point is filled and returned when it is not null.
        result.setXY(_xyRange.min().getX() + (idx % _numberOfColumns) * _xIncrement, _xyRange.min().getY() + (idx / _numberOfColumns) * _yIncrement);
        return result;
    }

    /**
     * Narrows (or, for a union, widens to whole cells) xyRange to the rectangle, within the
     * available grid, and moves the sub-grid's lower-left index with it.
     */
    @Override
    public void adjustMetadataForRectangleConstraint(MinMaxBox rectangleRegion, boolean unionOption)
    {
        if (rectangleRegion == null)
        {
            return;
        }
        // Cell indexes are counted from the available grid's minimum corner, so the result is a
        // window into the whole source grid, not into the current extent.
        MinMaxBox available = getXYRangeAvailable();
        double minCol = (rectangleRegion.getMinX() - available.getMinX()) / _xIncrement;
        double maxCol = (rectangleRegion.getMaxX() - available.getMinX()) / _xIncrement;
        double minRow = (rectangleRegion.getMinY() - available.getMinY()) / _yIncrement;
        double maxRow = (rectangleRegion.getMaxY() - available.getMinY()) / _yIncrement;
        // These are the highest column and row indexes of the available grid. They are rounded so
        // that a small error in the extent does not lose the last cell.
        int lastCol = (int) Math.round((available.getMaxX() - available.getMinX()) / _xIncrement);
        int lastRow = (int) Math.round((available.getMaxY() - available.getMinY()) / _yIncrement);
        // An intersection keeps only the cells whose centres lie inside the rectangle (ceil of the
        // low edge, floor of the high edge). A union takes the next cell outward on each side.
        // Both are clamped to the available grid. For an available X range of 100 to 200 (lastCol
        // 10), increment 10 and a rectangle from 123 to 178, minCol is 2.3 and maxCol is 7.8. An
        // intersection keeps columns 3 to 7 (X 130 to 170), and a union keeps columns 2 to 8 (X
        // 120 to 180).
        int col0 = Math.max(0, (int) (unionOption ? Math.floor(minCol) : Math.ceil(minCol)));
        int col1 = Math.min(lastCol, (int) (unionOption ? Math.ceil(maxCol) : Math.floor(maxCol)));
        int row0 = Math.max(0, (int) (unionOption ? Math.floor(minRow) : Math.ceil(minRow)));
        int row1 = Math.min(lastRow, (int) (unionOption ? Math.ceil(maxRow) : Math.floor(maxRow)));
        double originX = available.getMinX(), originY = available.getMinY();
        // The lower-left index is in available-grid cells: 3 for the intersection and 2 for the
        // union in that example.
        _subgridIndexLowerLeft.setLocation(col0, row0);
        _xyRange = new MinMaxBox(new XYPoint(originX + col0 * _xIncrement, originY + row0 * _yIncrement), new XYPoint(originX + col1 * _xIncrement, originY + row1 * _yIncrement));
        // Counts and numpnt are recomputed from the new extent, giving 5 or 7 columns in that
        // example.
        updateColumnAndRowCounts();
    }

    @Override
    public MinMaxBox getXYRangeAvailable()
    {
        // Without a separate available range, the current extent counts as the whole source grid.
        return _xyRangeAvailable == null ? _xyRange : _xyRangeAvailable;
    }

    public void setXYRangeAvailable(MinMaxBox available)
    {
        _xyRangeAvailable = available;
    }

    @Override
    public MinMaxBox getXYRange()
    {
        return _xyRange;
    }

    @Override
    public void setXYRange(MinMaxBox minMaxBox)
    {
        _xyRange = minMaxBox;
    }

    @Override
    public double getXIncrement()
    {
        return _xIncrement;
    }

    @Override
    public void setXIncrement(double xIncrement)
    {
        _xIncrement = xIncrement;
    }

    @Override
    public double getYIncrement()
    {
        return _yIncrement;
    }

    @Override
    public void setYIncrement(double yIncrement)
    {
        _yIncrement = yIncrement;
    }

    @Override
    public double getMissingValue()
    {
        return _missingValue;
    }

    @Override
    public void setMissingValue(double missingValue)
    {
        _missingValue = missingValue;
    }

    /**
     * Null means no missing value (NaN).
     */
    public void setMissingValue(Double missingValue)
    {
        _missingValue = missingValue == null ? Double.NaN : missingValue;
    }

    @Override
    public double getOutOfBoundsValue()
    {
        return _outOfBoundsValue;
    }

    @Override
    public int getNumberOfColumns()
    {
        return _numberOfColumns;
    }

    @Override
    public void setNumberOfColumns(int numberOfColumns)
    {
        _numberOfColumns = numberOfColumns;
        // Keeps numpnt equal to columns times rows, using the other dimension's current value.
        setNumpnt(_numberOfColumns * _numberOfRows);
    }

    @Override
    public int getNumberOfRows()
    {
        return _numberOfRows;
    }

    @Override
    public void setNumberOfRows(int numberOfRows)
    {
        _numberOfRows = numberOfRows;
        setNumpnt(_numberOfColumns * _numberOfRows);
    }

    @Override
    public int getColumnOffset()
    {
        return _columnOffset;
    }

    public void setColumnOffset(int columnOffset)
    {
        _columnOffset = columnOffset;
    }

    @Override
    public int getRowOffset()
    {
        return _rowOffset;
    }

    public void setRowOffset(int rowOffset)
    {
        _rowOffset = rowOffset;
    }

    @Override
    public Point getSubgridIndexLowerLeft()
    {
        // Returns the internal Point, so a caller's changes to it alter this metadata.
        return _subgridIndexLowerLeft;
    }

    @Override
    public void setSubgridIndexLowerLeft(Point subgridIndexLowerLeft)
    {
        // A null argument leaves the index unchanged; otherwise its coordinates are copied in.
        if (subgridIndexLowerLeft != null)
        {
            _subgridIndexLowerLeft.setLocation(subgridIndexLowerLeft);
        }
    }
}
