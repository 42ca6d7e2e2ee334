/*
 * Represents one cell of a TRN grid of tin points, centred on a single tin point, and derives its
 * four lon/lat corners from the surrounding points so it can answer geometric queries. setGridCell
 * binds the cell to a tin point index and grid, converts the index to a column/row pair and
 * invalidates the cached corners. Every query that needs corners first calls computeCorners, which
 * fills the shared corner array once and reuses it until the next setGridCell. Interior corners
 * are averages of four neighbouring tin points, while boundary corners are mirrored through edge
 * midpoints or through the cell point. The methods that need corners report a failed computation
 * by returning null, false or NaN corners rather than throwing.
 */
package hec.metvue.util.primitives;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.geometry.CellPolygon;
import hec.metvue.util.geometry.PolygonResult;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITRNGrid;

import java.awt.Point;
import java.io.Serializable;
import java.util.List;
import java.util.Set;

/**
 * Provides functions related to tin grid cells, such as computing corners and extents.
 *
 */
public class GridCell implements Serializable {

    /**
     * Names the four cell edges in corner order: side n runs from corner n to corner (n + 1) mod
     * 4, and getAdjacentGridCellIndex maps sides 0 to 3 to row - 1, column + 1, row + 1 and column
     * - 1.
     */
    public enum GRIDCELLSIDE {
        SideUndefined(-1),
        SideAB(0),
        SideBC(1),
        SideCD(2),
        SideDA(3);

        private final int _sideIndex;

        GRIDCELLSIDE(int sideIndex) {
            _sideIndex = sideIndex;
        }

        public int get() {
            return _sideIndex;
        }

        /**
         * Inverse of get(): 0 to 3 map to their sides, and any other value, including negative
         * ones, gives SideUndefined rather than throwing.
         */
        public static GRIDCELLSIDE get(int sideIndex) {
            switch (sideIndex) {
                case 0:
                    return SideAB;
                case 1:
                    return SideBC;
                case 2:
                    return SideCD;
                case 3:
                    return SideDA;
                default:
                    return SideUndefined;
            }
        }
    }

    /**
     * Tin point index the cell is centred on; -1 until setGridCell, and the range checks below use
     * it to tell a bound cell from an unbound one.
     */
    private int                            _gridCellIdx  = -1;
    /**
     * The x field holds the column and the y field holds the row as filled by idxToColRow; it
     * stays (-1, -1) until the cell is bound.
     */
    private final Point                    _pointRowCol       = new Point(-1, -1);
    /**
     * Corners 0 to 3 in order around the cell; the same four point objects are overwritten in
     * place on every rebind or recomputation and hold NaN when no valid corners exist.
     */
    private final ILatLonPoint[]           _cornerPoints;
    /**
     * Null for a cell built with the no-argument constructor until setGridCell is called.
     */
    private ITRNGrid                        _trnGrid      = null;

    /**
     * Cache flag: false after setGridCell or a failed computation, true only after computeCorners
     * finishes every corner.
     */
    private boolean                        _cornerPointsDefined;

    /**
     * GridCell Constructor
     */
    public GridCell() {
        // Corner objects are created once and later only overwritten. With this constructor the
        // index stays -1 and the grid null, so corner-based queries report failure until
        // setGridCell is called.
        _cornerPoints = new ILatLonPoint[4];
        _cornerPoints[0] = new LatLonPoint();
        _cornerPoints[1] = new LatLonPoint();
        _cornerPoints[2] = new LatLonPoint();
        _cornerPoints[3] = new LatLonPoint();
    }

    /**
     * GridCell Constructor
     *
     * @param gridCellIdx (int) A grid cell index within trnGrid to reference.
     * @param trnGrid
     */
    public GridCell(final int gridCellIdx, final ITRNGrid trnGrid) {
        // Same one-time corner allocation as the no-argument constructor.
        _cornerPoints = new ILatLonPoint[4];
        _cornerPoints[0] = new LatLonPoint();
        _cornerPoints[1] = new LatLonPoint();
        _cornerPoints[2] = new LatLonPoint();
        _cornerPoints[3] = new LatLonPoint();

        // Binds immediately, so trnGrid must be non-null here.
        setGridCell(gridCellIdx, trnGrid);
    }

    /**
     * setGridCell
     *
     * @param gridCellIdx (int) A grid cell index within trnGirid to reference.
     * @param trnGrid
     */
    public final void setGridCell(final int gridCellIdx, final ITRNGrid trnGrid) {
        _gridCellIdx = gridCellIdx;
        _trnGrid = trnGrid;
        // trnGrid must be non-null; idxToColRow writes the column and row into the stored point
        // rather than returning new values.
        _trnGrid.idxToColRow(gridCellIdx, _pointRowCol);

        // Clears the cache and blanks the corners so a rebound cell never reports the previous
        // cell's corners.
        _cornerPointsDefined = false;
        _cornerPoints[0].setLonLat(Double.NaN, Double.NaN);
        _cornerPoints[1].setLonLat(Double.NaN, Double.NaN);
        _cornerPoints[2].setLonLat(Double.NaN, Double.NaN);
        _cornerPoints[3].setLonLat(Double.NaN, Double.NaN);
    }

    /**
     * computes the corners of this grid cell if corners not already defined. If corners are already defined does nothing.
     *
     * @throws Exception
     */
    private void computeCorners() throws Exception {
        // Corners are computed once per binding; later calls reuse them until setGridCell clears
        // the flag.
        if (_cornerPointsDefined) {
            return;
        }

        try {
            // The index must lie in 0..size-1 of the tin point list. An unbound cell (index -1)
            // fails on the first test before _trnGrid is touched, so a default-constructed cell
            // never dereferences the null grid.
            if (_gridCellIdx < 0 || _gridCellIdx > _trnGrid.getTinPoints().size() - 1) {
                throw new Exception("Cannot compute grid cell corners. Invalid grid cell index: " + _gridCellIdx);
            }
            // A negative column or row from idxToColRow is rejected before any neighbour index is
            // built.
            if (_pointRowCol.x < 0 || _pointRowCol.y < 0) {
                throw new Exception("Grid cell index: " + _gridCellIdx + " cannot be converted to a valid column/row");
            }

            // Compute the corner points of the grid cell:

            // Tin point indexes:
            final List<ITINPoint> tinPoints = _trnGrid.getTinPoints();
            // Indexes of the 3x3 block around the cell point: the first digit is the row offset (0
            // = row - 1, 2 = row + 1) and the second the column offset, so ii11 is the cell point.
            // On a boundary some pairs fall outside the grid, and each branch below reads only the
            // indexes inside it.
            final int ii00 = _trnGrid.colRowToIdx(_pointRowCol.x - 1, _pointRowCol.y - 1);
            final int ii01 = _trnGrid.colRowToIdx(_pointRowCol.x, _pointRowCol.y - 1);
            final int ii02 = _trnGrid.colRowToIdx(_pointRowCol.x + 1, _pointRowCol.y - 1);

            final int ii10 = _trnGrid.colRowToIdx(_pointRowCol.x - 1, _pointRowCol.y);
            final int ii11 = _trnGrid.colRowToIdx(_pointRowCol.x, _pointRowCol.y);
            final int ii12 = _trnGrid.colRowToIdx(_pointRowCol.x + 1, _pointRowCol.y);

            final int ii20 = _trnGrid.colRowToIdx(_pointRowCol.x - 1, _pointRowCol.y + 1);
            final int ii21 = _trnGrid.colRowToIdx(_pointRowCol.x, _pointRowCol.y + 1);
            final int ii22 = _trnGrid.colRowToIdx(_pointRowCol.x + 1, _pointRowCol.y + 1);

            // For cells on the grid boundary: the corners that are surrounded by active points are simply the
            // average of the LL coordinates as in the case of an 'interior' grid cell.
            // Other corners are reflections of the computed corners through the edge midpoints or the cell point.
            if (_pointRowCol.x > 0 && _pointRowCol.x < _trnGrid.getNumberOfColumns() - 1) {

                // Interior cell: each corner averages the cell point with the three points sharing
                // that corner, so corner 0 uses the row - 1 / column - 1 block, corner 1 row - 1 /
                // column + 1, corner 2 row + 1 / column + 1 and corner 3 row + 1 / column - 1.
                // Example: lons 0, 2, 0, 2 give a corner lon of 1.
                if (_pointRowCol.y > 0 && _pointRowCol.y < _trnGrid.getNumberOfRows() - 1) {

                    // Interior grid cells: the corner is the average of the grid cell LL coordinates:
                    _cornerPoints[0].setLonLat((tinPoints.get(ii00).getLon() + tinPoints.get(ii01).getLon() + tinPoints.get(ii10).getLon() + tinPoints.get(ii11).getLon()) / 4, (tinPoints.get(ii00).getLat() + tinPoints.get(ii01).getLat() + tinPoints.get(ii10).getLat() + tinPoints.get(ii11).getLat()) / 4);
                    _cornerPoints[1].setLonLat((tinPoints.get(ii01).getLon() + tinPoints.get(ii02).getLon() + tinPoints.get(ii11).getLon() + tinPoints.get(ii12).getLon()) / 4, (tinPoints.get(ii01).getLat() + tinPoints.get(ii02).getLat() + tinPoints.get(ii11).getLat() + tinPoints.get(ii12).getLat()) / 4);
                    _cornerPoints[2].setLonLat((tinPoints.get(ii11).getLon() + tinPoints.get(ii12).getLon() + tinPoints.get(ii21).getLon() + tinPoints.get(ii22).getLon()) / 4, (tinPoints.get(ii11).getLat() + tinPoints.get(ii12).getLat() + tinPoints.get(ii21).getLat() + tinPoints.get(ii22).getLat()) / 4);
                    _cornerPoints[3].setLonLat((tinPoints.get(ii10).getLon() + tinPoints.get(ii11).getLon() + tinPoints.get(ii20).getLon() + tinPoints.get(ii21).getLon()) / 4, (tinPoints.get(ii10).getLat() + tinPoints.get(ii11).getLat() + tinPoints.get(ii20).getLat() + tinPoints.get(ii21).getLat()) / 4);

                } // Tops and bottoms:
                else if (_pointRowCol.y == 0) {

                    // First row: only corners 2 and 3 have a full block of four points, so they
                    // are averaged first and must be set before the reflections below read them.
                    _cornerPoints[2].setLonLat((tinPoints.get(ii11).getLon() + tinPoints.get(ii12).getLon() + tinPoints.get(ii21).getLon() + tinPoints.get(ii22).getLon()) / 4, (tinPoints.get(ii11).getLat() + tinPoints.get(ii12).getLat() + tinPoints.get(ii21).getLat() + tinPoints.get(ii22).getLat()) / 4);
                    _cornerPoints[3].setLonLat((tinPoints.get(ii10).getLon() + tinPoints.get(ii11).getLon() + tinPoints.get(ii20).getLon() + tinPoints.get(ii21).getLon()) / 4, (tinPoints.get(ii10).getLat() + tinPoints.get(ii11).getLat() + tinPoints.get(ii20).getLat() + tinPoints.get(ii21).getLat()) / 4);

                    // Midpoints between the cell point and its left and right neighbours, lying on
                    // the cell's left and right sides.
                    final ILatLonPoint edgePt1 = new LatLonPoint((tinPoints.get(ii10).getLon() + tinPoints.get(ii11).getLon()) / 2, (tinPoints.get(ii10).getLat() + tinPoints.get(ii11).getLat()) / 2);
                    final ILatLonPoint edgePt2 = new LatLonPoint((tinPoints.get(ii11).getLon() + tinPoints.get(ii12).getLon()) / 2, (tinPoints.get(ii11).getLat() + tinPoints.get(ii12).getLat()) / 2);

                    // Each missing corner is 2 × midpoint − opposite corner. Example: midpoint (1,
                    // 0) and corner 3 at (1, 1) give corner 0 at (1, -1).
                    _cornerPoints[0].setLonLat(edgePt1.getLon() + (edgePt1.getLon() - _cornerPoints[3].getLon()), edgePt1.getLat() + (edgePt1.getLat() - _cornerPoints[3].getLat()));
                    _cornerPoints[1].setLonLat(edgePt2.getLon() + (edgePt2.getLon() - _cornerPoints[2].getLon()), edgePt2.getLat() + (edgePt2.getLat() - _cornerPoints[2].getLat()));

                } else if (_pointRowCol.y == _trnGrid.getNumberOfRows() - 1) {

                    // Last row: the mirror image of the first-row case, averaging corners 0 and 1
                    // and then reflecting them through the left and right midpoints to get corners
                    // 3 and 2.
                    _cornerPoints[0].setLonLat((tinPoints.get(ii00).getLon() + tinPoints.get(ii01).getLon() + tinPoints.get(ii10).getLon() + tinPoints.get(ii11).getLon()) / 4, (tinPoints.get(ii00).getLat() + tinPoints.get(ii01).getLat() + tinPoints.get(ii10).getLat() + tinPoints.get(ii11).getLat()) / 4);
                    _cornerPoints[1].setLonLat((tinPoints.get(ii01).getLon() + tinPoints.get(ii02).getLon() + tinPoints.get(ii11).getLon() + tinPoints.get(ii12).getLon()) / 4, (tinPoints.get(ii01).getLat() + tinPoints.get(ii02).getLat() + tinPoints.get(ii11).getLat() + tinPoints.get(ii12).getLat()) / 4);

                    final ILatLonPoint edgePt1 = new LatLonPoint((tinPoints.get(ii10).getLon() + tinPoints.get(ii11).getLon()) / 2, (tinPoints.get(ii10).getLat() + tinPoints.get(ii11).getLat()) / 2);
                    final ILatLonPoint edgePt2 = new LatLonPoint((tinPoints.get(ii11).getLon() + tinPoints.get(ii12).getLon()) / 2, (tinPoints.get(ii11).getLat() + tinPoints.get(ii12).getLat()) / 2);

                    _cornerPoints[3].setLonLat(edgePt1.getLon() + (edgePt1.getLon() - _cornerPoints[0].getLon()), edgePt1.getLat() + (edgePt1.getLat() - _cornerPoints[0].getLat()));
                    _cornerPoints[2].setLonLat(edgePt2.getLon() + (edgePt2.getLon() - _cornerPoints[1].getLon()), edgePt2.getLat() + (edgePt2.getLat() - _cornerPoints[1].getLat()));

                } else {
                    // Reached only when the row is past the last row although the column is
                    // interior; the catch below then blanks the corners.
                    throw new Exception("GridCellindex of " + _gridCellIdx + " cannot be converted to x-y grid cell indexes");
                }

            } // Edges:
            else if (_pointRowCol.x == 0) {

                // First column: corners 1 and 2 on the column + 1 side are averaged, and corners 0
                // and 3 are reflected from them through the midpoints towards the row - 1 and row
                // + 1 neighbours.
                if (_pointRowCol.y > 0 && _pointRowCol.y < _trnGrid.getNumberOfRows() - 1) {

                    _cornerPoints[1].setLonLat((tinPoints.get(ii01).getLon() + tinPoints.get(ii02).getLon() + tinPoints.get(ii11).getLon() + tinPoints.get(ii12).getLon()) / 4, (tinPoints.get(ii01).getLat() + tinPoints.get(ii02).getLat() + tinPoints.get(ii11).getLat() + tinPoints.get(ii12).getLat()) / 4);
                    _cornerPoints[2].setLonLat((tinPoints.get(ii11).getLon() + tinPoints.get(ii12).getLon() + tinPoints.get(ii21).getLon() + tinPoints.get(ii22).getLon()) / 4, (tinPoints.get(ii11).getLat() + tinPoints.get(ii12).getLat() + tinPoints.get(ii21).getLat() + tinPoints.get(ii22).getLat()) / 4);

                    final ILatLonPoint edgePt1 = new LatLonPoint((tinPoints.get(ii01).getLon() + tinPoints.get(ii11).getLon()) / 2, (tinPoints.get(ii01).getLat() + tinPoints.get(ii11).getLat()) / 2);
                    final ILatLonPoint edgePt2 = new LatLonPoint((tinPoints.get(ii11).getLon() + tinPoints.get(ii21).getLon()) / 2, (tinPoints.get(ii11).getLat() + tinPoints.get(ii21).getLat()) / 2);

                    _cornerPoints[0].setLonLat(edgePt1.getLon() + (edgePt1.getLon() - _cornerPoints[1].getLon()), edgePt1.getLat() + (edgePt1.getLat() - _cornerPoints[1].getLat()));
                    _cornerPoints[3].setLonLat(edgePt2.getLon() + (edgePt2.getLon() - _cornerPoints[2].getLon()), edgePt2.getLat() + (edgePt2.getLat() - _cornerPoints[2].getLat()));

                } else if (_pointRowCol.y == 0) {

                    // Top-left cell: only corner 2 has four surrounding points. Corners 1 and 3
                    // are reflected from it through the midpoints towards the right and lower
                    // neighbours, and corner 0 is its reflection through the cell point itself.
                    _cornerPoints[2].setLonLat((tinPoints.get(ii11).getLon() + tinPoints.get(ii12).getLon() + tinPoints.get(ii21).getLon() + tinPoints.get(ii22).getLon()) / 4, (tinPoints.get(ii11).getLat() + tinPoints.get(ii12).getLat() + tinPoints.get(ii21).getLat() + tinPoints.get(ii22).getLat()) / 4);

                    final ILatLonPoint edgePt1 = new LatLonPoint((tinPoints.get(ii11).getLon() + tinPoints.get(ii12).getLon()) / 2, (tinPoints.get(ii11).getLat() + tinPoints.get(ii12).getLat()) / 2);
                    final ILatLonPoint edgePt2 = new LatLonPoint((tinPoints.get(ii11).getLon() + tinPoints.get(ii21).getLon()) / 2, (tinPoints.get(ii11).getLat() + tinPoints.get(ii21).getLat()) / 2);

                    _cornerPoints[1].setLonLat(edgePt1.getLon() + (edgePt1.getLon() - _cornerPoints[2].getLon()), edgePt1.getLat() + (edgePt1.getLat() - _cornerPoints[2].getLat()));
                    _cornerPoints[3].setLonLat(edgePt2.getLon() + (edgePt2.getLon() - _cornerPoints[2].getLon()), edgePt2.getLat() + (edgePt2.getLat() - _cornerPoints[2].getLat()));
                    // Example: cell point (0, 0) and corner 2 at (0.5, 0.5) give corner 0 at
                    // (-0.5, -0.5).
                    _cornerPoints[0].setLonLat(tinPoints.get(ii11).getLon() + (tinPoints.get(ii11).getLon() - _cornerPoints[2].getLon()), tinPoints.get(ii11).getLat() + (tinPoints.get(ii11).getLat() - _cornerPoints[2].getLat()));

                } else if (_pointRowCol.y == _trnGrid.getNumberOfRows() - 1) {

                    // Bottom-left cell: corner 1 is the only averaged corner; corners 0 and 2 are
                    // reflected from it through the upper and right midpoints, and corner 3
                    // through the cell point.
                    _cornerPoints[1].setLonLat((tinPoints.get(ii01).getLon() + tinPoints.get(ii02).getLon() + tinPoints.get(ii11).getLon() + tinPoints.get(ii12).getLon()) / 4, (tinPoints.get(ii01).getLat() + tinPoints.get(ii02).getLat() + tinPoints.get(ii11).getLat() + tinPoints.get(ii12).getLat()) / 4);

                    final ILatLonPoint edgePt1 = new LatLonPoint((tinPoints.get(ii01).getLon() + tinPoints.get(ii11).getLon()) / 2, (tinPoints.get(ii01).getLat() + tinPoints.get(ii11).getLat()) / 2);
                    final ILatLonPoint edgePt2 = new LatLonPoint((tinPoints.get(ii11).getLon() + tinPoints.get(ii12).getLon()) / 2, (tinPoints.get(ii11).getLat() + tinPoints.get(ii12).getLat()) / 2);

                    _cornerPoints[0].setLonLat(edgePt1.getLon() + (edgePt1.getLon() - _cornerPoints[1].getLon()), edgePt1.getLat() + (edgePt1.getLat() - _cornerPoints[1].getLat()));
                    _cornerPoints[2].setLonLat(edgePt2.getLon() + (edgePt2.getLon() - _cornerPoints[1].getLon()), edgePt2.getLat() + (edgePt2.getLat() - _cornerPoints[1].getLat()));
                    _cornerPoints[3].setLonLat(tinPoints.get(ii11).getLon() + (tinPoints.get(ii11).getLon() - _cornerPoints[1].getLon()), tinPoints.get(ii11).getLat() + (tinPoints.get(ii11).getLat() - _cornerPoints[1].getLat()));

                } else {
                    throw new Exception("GridCellindex of " + _gridCellIdx + " cannot be converted to x-y grid cell indexes");
                }

            } else if (_pointRowCol.x == _trnGrid.getNumberOfColumns() - 1) {

                // Last column: corners 0 and 3 on the column - 1 side are averaged, and corners 1
                // and 2 are reflected through the upper and lower midpoints.
                if (_pointRowCol.y > 0 && _pointRowCol.y < _trnGrid.getNumberOfRows() - 1) {

                    _cornerPoints[0].setLonLat((tinPoints.get(ii00).getLon() + tinPoints.get(ii01).getLon() + tinPoints.get(ii10).getLon() + tinPoints.get(ii11).getLon()) / 4, (tinPoints.get(ii00).getLat() + tinPoints.get(ii01).getLat() + tinPoints.get(ii10).getLat() + tinPoints.get(ii11).getLat()) / 4);
                    _cornerPoints[3].setLonLat((tinPoints.get(ii10).getLon() + tinPoints.get(ii11).getLon() + tinPoints.get(ii20).getLon() + tinPoints.get(ii21).getLon()) / 4, (tinPoints.get(ii10).getLat() + tinPoints.get(ii11).getLat() + tinPoints.get(ii20).getLat() + tinPoints.get(ii21).getLat()) / 4);

                    final ILatLonPoint edgePt1 = new LatLonPoint((tinPoints.get(ii01).getLon() + tinPoints.get(ii11).getLon()) / 2, (tinPoints.get(ii01).getLat() + tinPoints.get(ii11).getLat()) / 2);
                    final ILatLonPoint edgePt2 = new LatLonPoint((tinPoints.get(ii11).getLon() + tinPoints.get(ii21).getLon()) / 2, (tinPoints.get(ii11).getLat() + tinPoints.get(ii21).getLat()) / 2);

                    _cornerPoints[1].setLonLat(edgePt1.getLon() + (edgePt1.getLon() - _cornerPoints[0].getLon()), edgePt1.getLat() + (edgePt1.getLat() - _cornerPoints[0].getLat()));
                    _cornerPoints[2].setLonLat(edgePt2.getLon() + (edgePt2.getLon() - _cornerPoints[3].getLon()), edgePt2.getLat() + (edgePt2.getLat() - _cornerPoints[3].getLat()));

                } else if (_pointRowCol.y == 0) {

                    // Top-right cell: corner 3 is averaged, corners 0 and 2 come from the left and
                    // lower midpoints, and corner 1 is corner 3 reflected through the cell point.
                    _cornerPoints[3].setLonLat((tinPoints.get(ii10).getLon() + tinPoints.get(ii11).getLon() + tinPoints.get(ii20).getLon() + tinPoints.get(ii21).getLon()) / 4, (tinPoints.get(ii10).getLat() + tinPoints.get(ii11).getLat() + tinPoints.get(ii20).getLat() + tinPoints.get(ii21).getLat()) / 4);

                    final ILatLonPoint edgePt1 = new LatLonPoint((tinPoints.get(ii10).getLon() + tinPoints.get(ii11).getLon()) / 2, (tinPoints.get(ii10).getLat() + tinPoints.get(ii11).getLat()) / 2);
                    final ILatLonPoint edgePt2 = new LatLonPoint((tinPoints.get(ii11).getLon() + tinPoints.get(ii21).getLon()) / 2, (tinPoints.get(ii11).getLat() + tinPoints.get(ii21).getLat()) / 2);

                    _cornerPoints[0].setLonLat(edgePt1.getLon() + (edgePt1.getLon() - _cornerPoints[3].getLon()), edgePt1.getLat() + (edgePt1.getLat() - _cornerPoints[3].getLat()));
                    _cornerPoints[2].setLonLat(edgePt2.getLon() + (edgePt2.getLon() - _cornerPoints[3].getLon()), edgePt2.getLat() + (edgePt2.getLat() - _cornerPoints[3].getLat()));
                    _cornerPoints[1].setLonLat(tinPoints.get(ii11).getLon() + (tinPoints.get(ii11).getLon() - _cornerPoints[3].getLon()), tinPoints.get(ii11).getLat() + (tinPoints.get(ii11).getLat() - _cornerPoints[3].getLat()));

                } else if (_pointRowCol.y == _trnGrid.getNumberOfRows() - 1) {

                    // Bottom-right cell: corner 0 is averaged, corners 1 and 3 come from the upper
                    // and left midpoints, and corner 2 is corner 0 reflected through the cell
                    // point.
                    _cornerPoints[0].setLonLat((tinPoints.get(ii00).getLon() + tinPoints.get(ii01).getLon() + tinPoints.get(ii10).getLon() + tinPoints.get(ii11).getLon()) / 4, (tinPoints.get(ii00).getLat() + tinPoints.get(ii01).getLat() + tinPoints.get(ii10).getLat() + tinPoints.get(ii11).getLat()) / 4);

                    final ILatLonPoint edgePt1 = new LatLonPoint((tinPoints.get(ii01).getLon() + tinPoints.get(ii11).getLon()) / 2, (tinPoints.get(ii01).getLat() + tinPoints.get(ii11).getLat()) / 2);
                    final ILatLonPoint edgePt2 = new LatLonPoint((tinPoints.get(ii10).getLon() + tinPoints.get(ii11).getLon()) / 2, (tinPoints.get(ii10).getLat() + tinPoints.get(ii11).getLat()) / 2);

                    _cornerPoints[1].setLonLat(edgePt1.getLon() + (edgePt1.getLon() - _cornerPoints[0].getLon()), edgePt1.getLat() + (edgePt1.getLat() - _cornerPoints[0].getLat()));
                    _cornerPoints[3].setLonLat(edgePt2.getLon() + (edgePt2.getLon() - _cornerPoints[0].getLon()), edgePt2.getLat() + (edgePt2.getLat() - _cornerPoints[0].getLat()));
                    _cornerPoints[2].setLonLat(tinPoints.get(ii11).getLon() + (tinPoints.get(ii11).getLon() - _cornerPoints[0].getLon()), tinPoints.get(ii11).getLat() + (tinPoints.get(ii11).getLat() - _cornerPoints[0].getLat()));

                } else {
                    throw new Exception("GridCellindex of " + _gridCellIdx + " cannot be converted to x-y grid cell indexes");
                }

            } else {
                // Something has gone horribly wrong.
                throw new Exception("GridCellindex of " + _gridCellIdx + " cannot be converted to x-y grid cell indexes");

            }
        } catch (Exception e) {

            // Any failure, including an index error from tinPoints.get, leaves all four corners
            // NaN and the flag false, so partly computed corners are never kept and the next query
            // tries again.
            _cornerPoints[0].setLonLat(Double.NaN, Double.NaN);
            _cornerPoints[1].setLonLat(Double.NaN, Double.NaN);
            _cornerPoints[2].setLonLat(Double.NaN, Double.NaN);
            _cornerPoints[3].setLonLat(Double.NaN, Double.NaN);
            throw e;
        }

        // computed corners flag:
        _cornerPointsDefined = true;
    }

    /**
     * Gets the lat/lon coordinates of the corner vertices of this grid cell
     *
     * @return ILatLonPoint[]
     */
    public ILatLonPoint[] getGridCellCorners() {

        // Returns the cell's own array, whose points are overwritten by the next setGridCell or
        // recomputation, so callers must copy any values they keep; on failure the same array
        // holds NaN.
        try {
            computeCorners();
        } catch (Exception e) {
            // Should return corners as NaN
            return _cornerPoints;
        }

        return _cornerPoints;
    }

    /**
     * getGridCellIndex
     *
     * @return The index of the current grid cell with respect to the full tinPoints list. Returns -1 if grid cell index has not been set.
     */
    public int getGridCellIndex() {

        return _gridCellIdx;
    }

    /**
     * @param side
     * @return the linear index in the tin point list of an adjacent point to the given side of the current point.
     */
    public int getAdjacentGridCellIndex(final GRIDCELLSIDE side) {

        // SideUndefined maps to -1, which fails the assertion when assertions are enabled and
        // otherwise falls to the default case and returns -1.
        return getAdjacentGridCellIndex(side.get());
    }

    /**
     * Returns the tin point index of the neighbour across the given side, -1 when that side lies
     * on the grid boundary or the side is outside 0..3, and -2 when the cell is not bound to a
     * valid index.
     */
    public int getAdjacentGridCellIndex(final int side) {

        // Checked only when the JVM runs with assertions enabled.
        assert side >= 0 && side <= 3 : "Grid cell side index out of range.";

        // Same validity tests as computeCorners, reported as -2 instead of an exception.
        if (_gridCellIdx < 0 || _gridCellIdx > _trnGrid.getTinPoints().size() - 1) {
            return -2;
        }
        if (_pointRowCol.x < 0 || _pointRowCol.y < 0) {
            return -2;
        }

        // Works on a copy so the stored column/row is not moved.
        final Point gridPoint = new Point(_pointRowCol);

        switch (side) {
        case 0:
            // Side 0 steps to row - 1, which row 0 does not have.
            if (gridPoint.y == 0) {
                return -1;
            }
            gridPoint.y--;
            break;
        case 1:
            // Side 1 steps to column + 1; example: in a 5-column grid, column 4 returns -1.
            if (gridPoint.x >= _trnGrid.getNumberOfColumns() - 1) {
                return -1;
            }
            gridPoint.x++;
            break;
        case 2:
            // Side 2 steps to row + 1.
            if (gridPoint.y >= _trnGrid.getNumberOfRows() - 1) {
                return -1;
            }
            gridPoint.y++;
            break;
        case 3:
            // Side 3 steps to column - 1, which column 0 does not have.
            if (gridPoint.x == 0) {
                return -1;
            }
            gridPoint.x--;
            break;
        default:
            return -1;
        }

        return _trnGrid.colRowToIdx(gridPoint.x, gridPoint.y);
    }

    /**
     * A function to test whether or not a specified lat/lon point is contained within the current grid cell.
     *
     * @param point (ILatLonPoint) To be tested.
     * @return
     */
    public boolean isPointInTriangle(final ILatLonPoint point) {

        // Passing no conversion makes the test run on raw lon/lat values.
        return isPointInGridCell(point, null);
    }

    /**
     * Given a point, (this) Grid cell and its index trnGrid, tests whether or not the specified LL point is contained within the current grid cell.
     *
     * @param point (ILatLonPoint) To be tested.
     * @param coordConv (optional ICoordinateConversion) An optional reference to a coordinate conversion to test point in. Can be null.
     * @return true|false.
     */
    public boolean isPointInGridCell(final ILatLonPoint point, final ICoordinateConversion coordConv) {

        // A cell whose corners cannot be computed contains no point.
        try {
            computeCorners();
        } catch (Exception e) {
            return false;
        }

        // Counts the cell edges, corner ii to corner (ii + 1) mod 4, that
        // GeometryUtils.isPointUnderLine reports the point as under; an odd count is treated as
        // inside.
        int counter = 0;

        // Check if the specified point is under each of the corner edges:
        if (coordConv == null) {
            // The edges 0-1, 1-2, 2-3 and 3-0 close the quadrilateral, with the modulo wrapping
            // the last edge back to corner 0.
            for (int ii = 0; ii < 4; ii++) {
                try {
                    if (GeometryUtils.isPointUnderLine(_cornerPoints[ii].getLon(), _cornerPoints[ii].getLat(), _cornerPoints[(ii + 1) % 4].getLon(), _cornerPoints[(ii + 1) % 4].getLat(), point.getLon(), point.getLat())) {
                        counter++;
                    }
                } catch (Exception e) {
                    throw e;
                }
            }
        } else {
            // Projected path: the test point is converted once and the corners are converted as
            // the loop walks the edges.
            final IXYPoint xyPoint = coordConv.LLToXY(point.getLon(), point.getLat());
            IXYPoint xyP1 = null;
            // Corner 0 is converted before the loop so each pass converts only its edge's end
            // corner; the last pass converts corner 0 again.
            IXYPoint xyP2 = coordConv.LLToXY(_cornerPoints[0].getLon(), _cornerPoints[0].getLat(), xyP1);
            for (int ii = 0; ii < 4; ii++) {
                // reuse the no longer needed point as the conversion target
                final IXYPoint reusePoint = xyP1;
                // The previous end becomes this edge's start, and the old start, no longer needed,
                // is passed to LLToXY as the target for the new end, so only two corner points
                // circulate; on the first pass that target is null.
                xyP1 = xyP2;
                xyP2 = coordConv.LLToXY(_cornerPoints[(ii + 1) % 4].getLon(), _cornerPoints[(ii + 1) % 4].getLat(), reusePoint);
                try {
                    if (GeometryUtils.isPointUnderLine(xyP1, xyP2, xyPoint)) {
                        counter++;
                    }
                } catch (Exception e) {
                    throw e;
                }
            }
        }

        try {
            // Example: a point under exactly one edge gives count 1 and is inside; under two edges
            // gives 2 and is outside.
            return (counter % 2 != 0);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * @param point
     * @param coordConv
     * @return
     * @throws Exception
     */
    public GridCell findPointInSurroundingGridCell(final ILatLonPoint point, final ICoordinateConversion coordConv) throws Exception {

        // The neighbour lookups need the grid, so an unbound cell fails here with an exception
        // rather than returning null.
        if (_trnGrid == null) {
            throw new Exception("Cannot compute adjacent cells without a reference to trnGrid");
        }

        try {
            // Slots 0 to 3 hold the neighbours at row - 1, column + 1, row + 1 and column - 1,
            // with -1 for a boundary side and -2 for an unbound cell.
            final int[] adjGrids = new int[8];
            adjGrids[0] = getAdjacentGridCellIndex(GRIDCELLSIDE.SideAB);
            adjGrids[1] = getAdjacentGridCellIndex(GRIDCELLSIDE.SideBC);
            adjGrids[2] = getAdjacentGridCellIndex(GRIDCELLSIDE.SideCD);
            adjGrids[3] = getAdjacentGridCellIndex(GRIDCELLSIDE.SideDA);

            // Diagonals are the row - 1 or row + 1 neighbour's index plus or minus one, which
            // matches colRowToIdx only when adjacent columns of a row have consecutive indexes. A
            // diagonal is -2 when either edge neighbour next to it is missing; example: in column
            // 0 slot 3 is -1, so slots 4 and 7 become -2.
            adjGrids[4] = ((adjGrids[3] < 0 || adjGrids[0] < 0) ? -2 : adjGrids[0] - 1);
            adjGrids[5] = ((adjGrids[1] < 0 || adjGrids[0] < 0) ? -2 : adjGrids[0] + 1);
            adjGrids[6] = ((adjGrids[1] < 0 || adjGrids[2] < 0) ? -2 : adjGrids[2] + 1);
            adjGrids[7] = ((adjGrids[3] < 0 || adjGrids[2] < 0) ? -2 : adjGrids[2] - 1);

            // One scratch cell is rebound for every candidate, and that object is what a match
            // returns, so the caller gets a new GridCell, never this one.
            final GridCell tempGridCell = new GridCell();

            // Candidates are tried in slot order and the first containing cell wins; this cell
            // itself is never tested.
            for (final int adjGrid : adjGrids) {
                try {
                    if (adjGrid < 0) {
                        continue;
                    }
                    tempGridCell.setGridCell(adjGrid, _trnGrid);
                    if (tempGridCell.isPointInGridCell(point, coordConv)) {
                        return tempGridCell;
                    }
                } catch (Exception e) {
                    throw e;
                }
            }
        } catch (Exception e) {
            throw e;
        }

        // Null when none of the up to eight neighbours contains the point.
        return null;
    }

    /**
     * Computes the minimum and maximum lat / lon values for a grid cell.
     *
     * @return MinMaxBoxLL (object)
     */
    public MinMaxBoxLL getGridCellLLExtents() {

        // Passes no box, so a new one is allocated when the corners exist.
        return getGridCellLLExtents(null);
    }

    /**
     * Computes the minimum and maximum lat / lon values for a grid cell.
     *
     * @return MinMaxBoxLL (object)
     */
    public MinMaxBoxLL getGridCellLLExtents(final MinMaxBoxLL minMaxBox) {

        try {
            computeCorners();
        } catch (Exception e) {
            // Null, not a NaN box, when the corners cannot be computed; a supplied box is then
            // left unchanged.
            return null;
        }

        MinMaxBoxLL box = minMaxBox;
        if (box == null) {
            box = new MinMaxBoxLL();
        } else {
            // A reused box is set to NaN before the corners are included, instead of keeping its
            // earlier bounds.
            box.min().setLonLat(Double.NaN, Double.NaN);
            box.max().setLonLat(Double.NaN, Double.NaN);
        }

        try {
            // The extents cover the four corners, not the tin points, so boundary cells include
            // their mirrored corners.
            for (int ii = 0; ii < _cornerPoints.length; ii++) {
                box.include(_cornerPoints[ii].getLon(), _cornerPoints[ii].getLat());
            }
        } catch (Exception e) {
            throw e;
        }

        return box;
    }

    /**
     * Computes the minimum and maximum X and Y values for a grid cell.
     *
     * @return MinMaxBox (objects)
     */
    public MinMaxBox getGridCellXYExtents(final ICoordinateConversion coordConv) {

        // Passes no box, so a new one is allocated when the corners exist.
        return getGridCellXYExtents(null, coordConv);
    }

    /**
     * Computes the minimum and maximum X and Y values for a grid cell.
     *
     * @return MinMaxBox (objects)
     */
    public MinMaxBox getGridCellXYExtents(final MinMaxBox minMaxBox, final ICoordinateConversion coordConv) {
        try {
            computeCorners();
        } catch (Exception e) {
            // Null when the corners cannot be computed, before coordConv is used.
            return null;
        }

        // coordConv must be non-null once the corners exist, since every corner is converted with
        // it.
        MinMaxBox box = minMaxBox;
        if (box == null) {
            box = new MinMaxBox();
        } else {
            box.min().setXY(Double.NaN, Double.NaN);
            box.max().setXY(Double.NaN, Double.NaN);
        }

        // Each corner's result is passed back to LLToXY as the target for the next corner's
        // conversion.
        IXYPoint xyPoint = null;
        try {
            for (int ii = 0; ii < _cornerPoints.length; ii++) {
                xyPoint = coordConv.LLToXY(_cornerPoints[ii].getLon(), _cornerPoints[ii].getLat(), xyPoint);
                box.include(xyPoint);
            }
        } catch (Exception e) {
            throw e;
        }

        return box;
    }

    /**
     * Given a LatLonPoint this function finds the closest corner vertex of the grid cell.
     *
     * @param llPoint (ILatLonPoint) To be converted to an approximation XY.
     * @param coordConv (ICoordinateConversion) Object used to convert between XY and LL.
     * @return IXYPoint representing a corner of this grid cell that is closest to the approximate x/y of the specified LatLonPoint
     */
    public IXYPoint getClosestGridCellVertex(final ILatLonPoint llPoint, final ICoordinateConversion coordConv) {

        try {
            computeCorners();
        } catch (Exception e) {
            // Null when the corners cannot be computed.
            return null;
        }

        // convert the coordinates of the lat/lon point to an "approximate" x/y representation.
        final IXYPoint pointXY = llPoint.getXY(coordConv);

        // Conversion target reused for every corner, which is why the winner's values are copied
        // into closestVertexXY instead of keeping the reference.
        IXYPoint cornerXY = null;
        final IXYPoint closestVertexXY = new XYPoint();
        // Squared distances are compared, which picks the same corner as true distances without a
        // square root.
        double dist2, minDist2 = Double.MAX_VALUE;

        // Compare point to corners of the grid cell, and record the corner that is closest:
        for (int ii = 0; ii < 4; ii++) {
            cornerXY = _cornerPoints[ii].getXY(coordConv, cornerXY);

            dist2 = (pointXY.getX() - cornerXY.getX()) * (pointXY.getX() - cornerXY.getX()) + (pointXY.getY() - cornerXY.getY()) * (pointXY.getY() - cornerXY.getY());
            // The strict comparison keeps the earliest corner on ties; example: a point equally
            // far from corners 0 and 1 gets corner 0.
            if (minDist2 > dist2) {
                minDist2 = dist2;
                closestVertexXY.setXY(cornerXY.getX(), cornerXY.getY());
            }
        }

        return closestVertexXY;
    }

    /**
     * Computes the geometry associated with the given grid cell in a trinary grid.
     *
     * @param coordConv ICoordinateConversion Reference to a coordinate conversion to use.
     * @return CellGeometry (object) Object defining area, average Z, and centroid of the given grid cell. Returns null on error.
     */
    public CellGeometry getGridCellGeometry(final ICoordinateConversion coordConv, final CellGeometry cellGeom) {
        try {
            computeCorners();
        } catch (Exception e) {
            // Null when the corners cannot be computed; a supplied geometry is then not reset.
            return null;
        }

        // A supplied geometry is reset and reused; otherwise a new one is created.
        CellGeometry cellGeometry = cellGeom;
        if (cellGeometry == null) {
            cellGeometry = new CellGeometry();
        } else {
            cellGeometry.reset();
        }

        // If the point isn't active, or has no z values, areal geometry and avg z doesn't apply.
        try {
            // An inactive tin point returns the reset geometry with no area, centroid or Z set, so
            // callers get an empty result rather than null.
            if (_trnGrid.getTinPointStatusForPoint(_gridCellIdx) != ITINPoint.POINTSTATUS.Active) {
                return cellGeometry;
            }
        } catch (final Exception e) {
            throw e;
        }

        try {
            // A tin point whose Z is NaN likewise returns the reset geometry.
            if (Double.isNaN(_trnGrid.getTinPointZForPoint(_gridCellIdx))) {
                return cellGeometry;
            }
        } catch (final Exception e) {
            throw e;
        }

        // Corners are added in order 0 to 3 so the polygon follows the cell boundary; area and
        // centroid come from the polygon built with coordConv.
        final CellPolygon cellPolygon = new CellPolygon(coordConv);
        cellPolygon.addNewPoint(_cornerPoints[0]);
        cellPolygon.addNewPoint(_cornerPoints[1]);
        cellPolygon.addNewPoint(_cornerPoints[2]);
        cellPolygon.addNewPoint(_cornerPoints[3]);
        final PolygonResult polyRes = cellPolygon.getResultOfAccumulation(true, false);

        cellGeometry.setArea(polyRes.getArea());
        cellGeometry.setCentroid(polyRes.getCentroidX(), polyRes.getCentroidY());
        // The average Z is the cell point's own Z, the same value checked for NaN above.
        cellGeometry.setAvgZ(_trnGrid.getTinPointZForPoint(_gridCellIdx));

        return cellGeometry;
    }

    /**
     * Adds the indexes of all associated tin points to the given set.
     */
    public void addAssociatedPoints(final Set<Integer> associatedPoints) {

        // Adds the same 3x3 block of indexes that computeCorners reads, and the set drops repeats
        // when neighbouring cells add into it. Corners are not computed here. For a boundary cell
        // some pairs lie outside the grid, and whatever colRowToIdx returns for them is added too.
        associatedPoints.add(_trnGrid.colRowToIdx(_pointRowCol.x - 1, _pointRowCol.y - 1));
        associatedPoints.add(_trnGrid.colRowToIdx(_pointRowCol.x, _pointRowCol.y - 1));
        associatedPoints.add(_trnGrid.colRowToIdx(_pointRowCol.x + 1, _pointRowCol.y - 1));

        associatedPoints.add(_trnGrid.colRowToIdx(_pointRowCol.x - 1, _pointRowCol.y));
        associatedPoints.add(_trnGrid.colRowToIdx(_pointRowCol.x, _pointRowCol.y));
        associatedPoints.add(_trnGrid.colRowToIdx(_pointRowCol.x + 1, _pointRowCol.y));

        associatedPoints.add(_trnGrid.colRowToIdx(_pointRowCol.x - 1, _pointRowCol.y + 1));
        associatedPoints.add(_trnGrid.colRowToIdx(_pointRowCol.x, _pointRowCol.y + 1));
        associatedPoints.add(_trnGrid.colRowToIdx(_pointRowCol.x + 1, _pointRowCol.y + 1));

    }
}
