/*
 * Collects a cell's corners, converted to the plane of the converter given at construction (raw
 * longitude/latitude when it is null), then sums them with the shoelace formula into a signed area
 * and a centroid.
 */
package hec.metvue.util.geometry;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * The outline of a grid cell, point by point, in a projection (or in longitude/latitude when
 * there is none), whose area and centroid are accumulated with the shoelace formula.
 */
public class CellPolygon {

	private final ICoordinateConversion _converter;
	private final List<double[]> _points = new ArrayList<>();

	public CellPolygon(ICoordinateConversion converter) {
		_converter = converter;
	}

	public void addNewPoint(ILatLonPoint point) {
		if (_converter == null) {
			_points.add(new double[]{point.getLon(), point.getLat()});
		} else {
			IXYPoint xy = _converter.LLToXY(point.getLon(), point.getLat());
			_points.add(new double[]{xy.getX(), xy.getY()});
		}
	}

	/**
	 * @param absoluteArea true to give the area without the sign of the outline's direction
	 * @param keepPoints false to forget the points once accumulated
	 */
	public PolygonResult getResultOfAccumulation(boolean absoluteArea, boolean keepPoints) {
		double twiceArea = 0.0;
		double cx = 0.0;
		double cy = 0.0;
		// The modulo wraps the last point to the first, so the outline need not repeat it.
		// Example: (0,0),(1,0),(1,1),(0,1) gives twiceArea 2, area 1, cx 3, centroid x
		// 3/(6*1)=0.5.
		int n = _points.size();
		for (int i = 0; i < n; i++) {
			double[] p = _points.get(i);
			double[] q = _points.get((i + 1) % n);
			double cross = p[0] * q[1] - q[0] * p[1];
			twiceArea += cross;
			cx += (p[0] + q[0]) * cross;
			cy += (p[1] + q[1]) * cross;
		}
		double area = twiceArea / 2.0;
		// An empty, too short or collinear outline has zero area and gets NaN centroids instead of
		// a division by zero; a clockwise outline gives a negative area, but the same centroid.
		PolygonResult result = area == 0.0
				? new PolygonResult(0.0, Double.NaN, Double.NaN)
				: new PolygonResult(absoluteArea ? Math.abs(area) : area, cx / (6.0 * area), cy / (6.0 * area));
		if (!keepPoints) {
			_points.clear();
		}
		return result;
	}
}
