package hec.metvue.util.geometry;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Computes where a polygon crosses a grid of type V. Each returned point is tied to the grid
 * element it lies on.
 */
public interface IntersectingPolygon<V extends ITINGrid> {

	/**
	 * @param cancelled
	 *            - Boolean wrapper allowing the operation to be cancelled
	 *            from another thread.
	 */
	public abstract List<? extends PolygonIntersectionPoint<V>> makeIntersectingPolygon(
			GeoreferencedPolygon<ILatLonPoint> polygon, V grid, ICoordinateConversion projection,
			AtomicBoolean cancelled) throws Exception;

}
