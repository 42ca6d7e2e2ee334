/*
 * Records where a polygon crosses a grid of triangles: a lon/lat point tagged with the index of
 * its bounding triangle in the grid's triangle list and the triangle side crossed, where -1 and
 * SideUndefined mean unassigned. Each lookup method fetches that triangle from the passed grid
 * again, so the grid must be the one the index came from.
 */
package hec.metvue.util.geometry;

import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.primitives.LatLonPoint;
import hec.metvue.util.primitives.Triangle;
import hec.metvue.util.primitives.Triangle;

import java.util.Set;

public class PolygonTriangleIntersectionPoint extends LatLonPoint implements PolygonIntersectionPoint<ITINGrid> {

	/**
	 * Index into the grid's triangle list; -1 means no triangle, and the lookup methods need a
	 * valid index.
	 */
	protected int _boundingTriangle;
	protected Triangle.TRIANGLESIDE _boundingTriangleSide;

	public PolygonTriangleIntersectionPoint() {
		_boundingTriangle = -1;
		_boundingTriangleSide = Triangle.TRIANGLESIDE.SideUndefined;

	}

	public PolygonTriangleIntersectionPoint(double lon, double lat) {
		super(lon, lat);
		_boundingTriangle = -1;
		_boundingTriangleSide = Triangle.TRIANGLESIDE.SideUndefined;

	}

	public PolygonTriangleIntersectionPoint(double lon, double lat, int triangle) {
		super(lon, lat);
		_boundingTriangle = triangle;
		_boundingTriangleSide = Triangle.TRIANGLESIDE.SideUndefined;
	}

	public PolygonTriangleIntersectionPoint(double lon, double lat, int triangle, Triangle.TRIANGLESIDE triangleSide) {
		super(lon, lat);
		_boundingTriangle = triangle;
		_boundingTriangleSide = triangleSide;
	}

	public int getBoundingTriangle() {
		return _boundingTriangle;
	}

	public void setBoundingTriangle(int triangle) {
		_boundingTriangle = triangle;
	}

	public Triangle.TRIANGLESIDE getBoundingTriangleSide() {
		return _boundingTriangleSide;
	}

	public void setBoundingTriangleSide(Triangle.TRIANGLESIDE triangleSide) {
		_boundingTriangleSide = triangleSide;
	}

	public void setBoundingTriangleSide(int triangleSideNumber) {
		setBoundingTriangleSide(Triangle.TRIANGLESIDE.get(triangleSideNumber));
	}

	public boolean isPointEqual(Object obj) {
		try {
			// Coordinates, triangle index and side must all match. If the check throws, the plain
			// equals result is used instead.
			if (!(obj instanceof PolygonTriangleIntersectionPoint) || !super.isPointEqual(obj)) {
				return false;
			}

			PolygonTriangleIntersectionPoint ppi = (PolygonTriangleIntersectionPoint) obj;

			if (_boundingTriangle != ppi._boundingTriangle || _boundingTriangleSide != ppi._boundingTriangleSide) {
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
		sb.append("\n\tTriangle: ");

		// With a triangle assigned, prints the triangle, the side crossed and its three vertex
		// indices; otherwise prints null.
		if (_boundingTriangle >= 0) {
			Triangle tri = containingGrid.getTriangles().get(_boundingTriangle);
			sb.append(tri.toString());
			sb.append("\tIntersection Side: ");
			sb.append(_boundingTriangleSide.toString());
			sb.append("\n\t\tTriPoints: ");
			for (int i = 0; i < 3; ++i) {
				sb.append(tri.getVertexIndex(i)).append("\t");
			}
		} else {
			sb.append("null");
		}

		return sb.toString();
	}

	@Override
	public int getBoundingObject() {
		return _boundingTriangle;
	}

	@Override
	public boolean isBoundingSideUndefined() {
		return getBoundingTriangleSide() == Triangle.TRIANGLESIDE.SideUndefined;
	}

	@Override
	public int[] getPointsForBoundingObject(ITINGrid grid, int[] pts) {
		// A null array becomes a new three-slot array; a passed array is filled in place with the
		// triangle's vertex indices and needs at least three slots.
		if(pts == null){
			pts = new int[3];
		}
		
		for (int i = 0; i < 3; ++i) {
			pts[i] = grid.getTriangles().get(_boundingTriangle).getVertexIndex(i);
		}
		return pts;
	}

	@Override
	public int getBoundingSide() {
		return getBoundingTriangleSide().get();
	}

	@Override
	public ILatLonPoint getVertexCoordinates(ITINGrid grid, int index) {
		// index picks one of the triangle's three corners, and that corner's vertex index is then
		// looked up in the grid's point list.
		return grid.getTinPoints().get(grid.getTriangles().get(_boundingTriangle).getVertexIndex(index));
	}

	@Override
	public void addAssociatedPoints(ITINGrid grid, Set<Integer> usePrioritSet) {
		// Adds the vertices of the bounding triangle
		for (int i = 0; i < 3; ++i) {
			// Adding to a set keeps each vertex only once, even when neighbouring triangles share
			// it.
			usePrioritSet.add(grid.getTriangles().get(_boundingTriangle).getVertexIndex(i));
		}

	}

}
