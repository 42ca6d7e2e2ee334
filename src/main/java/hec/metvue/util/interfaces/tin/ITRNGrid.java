/*
 * Adds row and column addressing to a TIN grid. The points sit in one list, row after row, so a
 * column and row map to a single index and back again. The index-based accessors read a point's
 * status and Z without building the point. setTinPoints replaces the whole list and gives the
 * column and row counts that the addressing relies on.
 */
package hec.metvue.util.interfaces.tin;

import hec.metvue.util.conversion.ICoordinateConversion;

import java.awt.Point;
import java.util.List;

/**
 * A TIN whose points lie on a regular grid of rows and columns, stored row after row.
 */
public interface ITRNGrid extends ITINGrid {

    public int getNumberOfColumns();

    public int getNumberOfRows();

    /**
     * @return the index of the point at the column and row, or -1 when they lie outside the grid
     */
    public int colRowToIdx(int col, int row);

    /**
     * Fills colRow with the column (x) and row (y) of a point index.
     * @return colRow, or a new Point when colRow is null
     */
    public Point idxToColRow(int idx, Point colRow);

    public ITINPoint.POINTSTATUS getTinPointStatusForPoint(int idx);

    public double getTinPointZForPoint(int idx);

    /**
     * Replaces the points by a grid of columns by rows, stored row after row from the lowest row.
     */
    public void setTinPoints(List<ITINPoint> points, int columns, int rows, boolean addFileBounds, boolean readOnly, ICoordinateConversion converter) throws Exception;
}
