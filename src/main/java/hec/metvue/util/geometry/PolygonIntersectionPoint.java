/*
 * Extends a latitude/longitude point with the grid object it sits on. Implementations get the grid
 * in each call rather than holding it, so one point type can serve any grid type V.
 */
package hec.metvue.util.geometry;

import hec.metvue.util.interfaces.ILatLonPoint;

import java.util.Set;

/**
 * A point where a polygon's edge crosses an edge of a grid's bounding object (a grid cell or a
 * triangle), knowing which object and which side it lies on.
 *
 * @param <V> the kind of grid
 */
public interface PolygonIntersectionPoint<V> extends ILatLonPoint {

	/**
	 * @return the index of the cell or triangle the point lies on, or -1
	 */
	public int getBoundingObject();

	/**
	 * @return the side of the bounding object the point lies on
	 */
	public int getBoundingSide();

	public boolean isBoundingSideUndefined();

	/**
	 * @param pts an array to fill, or null
	 * @return the indices of the grid points at the corners of the bounding object
	 */
	public int[] getPointsForBoundingObject(V grid, int[] pts);

	public ILatLonPoint getVertexCoordinates(V grid, int corner);

	/**
	 * Adds the grid points that take part in the value at this point.
	 */
	public void addAssociatedPoints(V grid, Set<Integer> usePrioritSet);
}
