package hec.metvue.util.interfaces.tin;

import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.primitives.MinMaxBox;

import java.awt.Point;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Metadata for TIN data associated with regular grid locations in space.
 */
public interface ITRNMetaData extends ITINMetaData {

    /**
     * @return A MinMaxBox defining the XY values that are available.
     */
    MinMaxBox getXYRangeAvailable();

    /**
     * @return A MinMaxBox defining the XY values associated with the row/column extents.
     */
    MinMaxBox getXYRange();

    /**
     * @return The increment of X for each column.
     */
    double getXIncrement();

    /**
     * @return The increment of Y for each row.
     */
    double getYIncrement();

    /**
     * The missing value and the out-of-bounds value are separate markers. A cell can be inside the
     * grid yet missing, so the two must not be merged.
     */
    double getMissingValue();

    double getOutOfBoundsValue();

    /**
     * Column and row counts describe the row/column extents given by getXYRange, not the available
     * range.
     */
    int getNumberOfColumns();

    int getNumberOfRows();

    /**
     * Offsets of this grid's first row and column within a larger grid.
     */
    int getRowOffset();

    int getColumnOffset();

    /**
     * Recomputes the counts returned by getNumberOfColumns and getNumberOfRows.
     */
    void updateColumnAndRowCounts();

    /**
     * @param modelspaceLocation
     * @return the index for the given location.
     * @throws Exception
     */
    int gridValToIdx(IXYPoint modelspaceLocation) throws Exception;

    /**
     * @param idx: the index to translate
     * @param actualValues: receives the translated values.
     * @return the location represented by the index
     * @throws Exception
     */
    IXYPoint idxToGridVal(int idx, IXYPoint actualValues) throws Exception;

    /**
     * The template, copy flags and cancel flag have the same roles as in makeProjectionTIN.
     */
    ITRNGrid createTINGridFromMetaData(boolean allowSkip, boolean allowInterpolation,
            ITINGrid projectionTemplate, int copyTemplateFlags, AtomicBoolean threadSafeCancel)
            throws Exception;

    /**
     * @param cli The clip rectangle.
     * @param unionOption Whether the rectangle is treated as a union.
     */
    void adjustMetadataForRectangleConstraint(MinMaxBox cli, boolean unionOption);
    
    /**
     * Lower-left cell index of the subgrid, as a java.awt.Point.
     */
    public Point getSubgridIndexLowerLeft();
    
    public void setSubgridIndexLowerLeft(Point subgridIndexLowerLeft);
    
    public void setNumberOfColumns(int numberOfColumns);
    
    public void setNumberOfRows(int numberOfRows);
    
    public void setXYRange(MinMaxBox minMaxBox);

    public void setXIncrement(double xIncrement);

    public void setYIncrement(double yIncrement);

    public void setMissingValue(double missingValue);
}
