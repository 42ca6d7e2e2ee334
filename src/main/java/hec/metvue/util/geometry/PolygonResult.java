/*
 * Holds CellPolygon's result: an area that may carry the outline's direction as its sign, and NaN
 * centroid coordinates when the area is zero.
 */
package hec.metvue.util.geometry;

/**
 * The area and centroid of a polygon.
 */
public class PolygonResult {

	private final double _area;
	private final double _centroidX;
	private final double _centroidY;

	public PolygonResult(double area, double centroidX, double centroidY) {
		_area = area;
		_centroidX = centroidX;
		_centroidY = centroidY;
	}

	public double getArea() {
		return _area;
	}

	public double getCentroidX() {
		return _centroidX;
	}

	public double getCentroidY() {
		return _centroidY;
	}
}
