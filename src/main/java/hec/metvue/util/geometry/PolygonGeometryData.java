/*
 * Set once by the constructor and only read afterwards; the Boolean flag has three states, so null
 * means not checked rather than false.
 */
package hec.metvue.util.geometry;

/**
 * The geometry of a polygon, or of its overlap with a TIN: area, average Z over it, and whether
 * the outline was found to cross itself.
 */
public class PolygonGeometryData {

	private double _area = Double.NaN;
	private double _avgZ = Double.NaN;
	private Boolean _complexPolygonDetected = null;

	public PolygonGeometryData(double area, double avgZ, Boolean complexPolygonDetected) {
		_area = area;
		_avgZ = avgZ;
		_complexPolygonDetected = complexPolygonDetected;
	}

	public double getArea() {
		return _area;
	}

	public double getAvgZ() {
		return _avgZ;
	}

	/**
	 * @return TRUE when the outline crosses itself, null when not checked
	 */
	public Boolean getComplexPolygonDetected() {
		return _complexPolygonDetected;
	}
}
