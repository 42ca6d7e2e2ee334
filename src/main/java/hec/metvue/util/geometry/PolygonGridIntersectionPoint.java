/*
 * Records where a polygon crosses a rectangular grid: a lon/lat point tagged with the index of its
 * bounding grid cell and the cell side crossed, where -1 and SideUndefined mean not yet assigned.
 * getPointsForBoundingObject loads the bounding cell into a reused work cell and returns the
 * vertex indices of its four corners. getVertexCoordinates and addAssociatedPoints then read that
 * work cell, so they reflect whichever cell was loaded last.
 */
package hec.metvue.util.geometry;

import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITRNGrid;
import hec.metvue.util.primitives.GridCell;
import hec.metvue.util.primitives.GridCell;
import hec.metvue.util.primitives.LatLonPoint;

import java.awt.Point;
import java.util.Set;

public class PolygonGridIntersectionPoint extends LatLonPoint implements PolygonIntersectionPoint<ITRNGrid> {

	protected int _boundingGridCellIndex;
	protected GridCell.GRIDCELLSIDE _boundingGridCellSide;
	private GridCell _workCell;

	public PolygonGridIntersectionPoint() {
		_boundingGridCellIndex = -1;
		_boundingGridCellSide = GridCell.GRIDCELLSIDE.SideUndefined;
		_workCell = new GridCell();
	}

	public PolygonGridIntersectionPoint(double lon, double lat) {
		super(lon, lat);
		_boundingGridCellIndex = -1;
		_boundingGridCellSide = GridCell.GRIDCELLSIDE.SideUndefined;
		_workCell = new GridCell();
	}

	public PolygonGridIntersectionPoint(double lon, double lat, int gridCellIndex) {
		super(lon, lat);
		_boundingGridCellIndex = gridCellIndex;
		_boundingGridCellSide = GridCell.GRIDCELLSIDE.SideUndefined;
		_workCell = new GridCell();
	}

	public PolygonGridIntersectionPoint(double lon, double lat, int gridCellIndex, GridCell.GRIDCELLSIDE gridCellSide) {
		super(lon, lat);
		_boundingGridCellIndex = gridCellIndex;
		_boundingGridCellSide = gridCellSide;
		_workCell = new GridCell();
	}

	public int getBoundingGridCellIndex() {
		return _boundingGridCellIndex;
	}

	public void setBoundingGridCellIndex(int gridCellIndex) {
		_boundingGridCellIndex = gridCellIndex;
	}

	public GridCell.GRIDCELLSIDE getBoundingGridCellSide() {
		return _boundingGridCellSide;
	}

	public void setBoundingGridCellSide(GridCell.GRIDCELLSIDE gridCellSide) {
		_boundingGridCellSide = gridCellSide;
	}

	public void setBoundingGridCellSide(int gridCellSide) {
		setBoundingGridCellSide(GridCell.GRIDCELLSIDE.get(gridCellSide));
	}

	public boolean isPointEqual(Object obj) {
		try {
			// Equal only to another grid intersection point with equal coordinates by
			// LatLonPoint's test, the same cell index and the same side. If any of these checks
			// throws, the plain equals result is used instead.
			if (!(obj instanceof PolygonGridIntersectionPoint) || !super.isPointEqual(obj)) {
				return false;
			}

			PolygonGridIntersectionPoint ppi = (PolygonGridIntersectionPoint) obj;

			if (_boundingGridCellIndex != ppi._boundingGridCellIndex
					|| _boundingGridCellSide != ppi._boundingGridCellSide) {
				return false;
			}

			return true;
		} catch (Exception e) {
			return super.equals(obj);
		}
	}

	public String toString(ITINGrid containingGrid) {
		StringBuilder sb = new StringBuilder();

		sb.append("\r\nIntersection Point Lon: ");
		sb.append(getLon());
		sb.append("\tLat: ");
		sb.append(getLat());
		sb.append("\n\tGridCell: ");

		// A negative index means no cell is assigned, and it prints as null.
		if (_boundingGridCellIndex >= 0) {
			GridCell cell = new GridCell(_boundingGridCellIndex, (ITRNGrid) containingGrid);
			sb.append(cell.toString());
			sb.append("\tIntersection Side: ");
			sb.append(_boundingGridCellSide.toString());
		} else {
			sb.append("null");
		}

		return sb.toString();
	}

	@Override
	public ILatLonPoint getVertexCoordinates(ITRNGrid grid, int corner) {
		return _workCell.getGridCellCorners()[corner];
	}

	@Override
	public int[] getPointsForBoundingObject(ITRNGrid grid, int[] pts) {
		if (pts == null) {
			// A null array is replaced by a new four-slot array; a passed array is filled in place
			// and must hold at least four entries.
			pts = new int[4];
		}
		_workCell.setGridCell(_boundingGridCellIndex, grid);

		for (int i = 0; i < 4; ++i) {
			pts[i] = cornerIndex(_boundingGridCellIndex, i, grid);

		}

		return pts;
	}

	@Override
	public int getBoundingObject() {
		return _boundingGridCellIndex;
	}

	@Override
	public int getBoundingSide() {
		return getBoundingGridCellSide().get();
	}

	@Override
	public boolean isBoundingSideUndefined() {
		return getBoundingGridCellSide() == GridCell.GRIDCELLSIDE.SideUndefined;
	}

	/**
	 * Corner 0 is (col,row), 1 is col+1, 2 is col+1 and row+1, and 3 is row+1; any other number
	 * gives corner 0. Corners are numbered across a lattice that has one more vertex per row than
	 * the grid has columns. For example, in a 10-column grid, corner 2 of the cell at column 2,
	 * row 3 is 4 * 11 + 3 = 47.
	 */
	private int cornerIndex(int cellIndex, int cornerNumber, ITRNGrid grid) {
		Point colRow = grid.idxToColRow(cellIndex, null);
		switch (cornerNumber) {
		case 1:
			++colRow.x;
			break;
		case 2:
			++colRow.x;
			++colRow.y;
			break;
		case 3:
			++colRow.y;
			break;
		case 0:
		default:
			break;
		}
		return colRow.y * (grid.getNumberOfColumns() + 1) + colRow.x;

	}

	@Override
	public void addAssociatedPoints(ITRNGrid grid, Set<Integer> usePrioritSet) {
		_workCell.addAssociatedPoints(usePrioritSet);
	}

}
