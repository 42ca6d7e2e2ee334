/*
 * Holds a polygon as an ordered list of lon/lat points and derives measures from it: area and
 * perimeter in projected units, a lon/lat bounding box, a validity check and a simplification
 * threshold. Area and perimeter go through getProjectedPoint, so they depend on the conversion
 * given to setProjection; without one, lon and lat are treated as plane x and y. simplify swaps
 * the points for PolygonSimplifier's result and sets the simplified flag, and clear resets that
 * flag. The static factories turn the lon/lat coordinate lists of an IVectorDataReader into
 * polygons named after its map.
 */
package hec.metvue.util.geometry;

import hec.map.MapScale;
import hec.metvue.util.conversion.Geographic;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.primitives.LatLonPoint;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.primitives.XYPoint;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import rma.util.RMAConst;

public class GeoreferencedPolygon<T extends ILatLonPoint> extends ArrayList<T> {
	private boolean _isSimplified;
	private ICoordinateConversion _projection;
	private String _polygonName;
	private final static double MAXDISTCORRECTION;
	static {
		MAXDISTCORRECTION = Math.sqrt(0.5) * .999; // Square root of 1/2
	}

	public GeoreferencedPolygon() {
		_isSimplified = false;
		_projection = null;
		_polygonName = "";
	}

	public GeoreferencedPolygon(String polygonName) {
		this();
		_polygonName = polygonName;
	}

	public GeoreferencedPolygon(int size, String polygonName) {
		super(size);
		_polygonName = polygonName;
	}

	public GeoreferencedPolygon(List<T> points, String polygonName) {
		super(points.size());
		addAll(points);
		_polygonName = polygonName;
	}

	public void setProjection(ICoordinateConversion c) {
		_projection = c;
	}

	public void simplify(double maxDistanceDeviation) {
		GeoreferencedPolygon<T> simplifiedPoly = PolygonSimplifier.simplify(this, maxDistanceDeviation, Double.NaN);
		replacePoints(simplifiedPoly);
		// The flag must be set after replacePoints, because replacePoints calls clear, which
		// resets it to false.
		_isSimplified = true;

	}

	public boolean isValid() {
		// Needs more than three points, so a three-point list fails even with good coordinates,
		// and every lat and lon must pass RMAConst.isValidValue.
		return (size() > 3 && hasValidLatLon()) ? true : false;
	}

	private boolean hasValidLatLon() {
		for (ILatLonPoint pt : this) {
			if (!RMAConst.isValidValue(pt.getLat()) || !RMAConst.isValidValue(pt.getLon())) {
				return false;
			}

		}
		return true;
	}

	public void clear() {
		super.clear();
		_isSimplified = false;
	}

	public void draw(Graphics2D g, ICoordinateConversion cc, MapScale mapScale) {
		// Each point is converted with cc and then mapped to pixels by mapScale. drawPolygon joins
		// the last pixel back to the first, so an open list is still drawn closed.
		int x[] = new int[size()];
		int y[] = new int[size()];

		for (int i = 0; i < size(); i++) {
			IXYPoint xy = get(i).getXY(cc);
			x[i] = mapScale.e2x(xy.getX());
			y[i] = mapScale.n2y(xy.getY());
		}

		g.drawPolygon(x, y, x.length);
	}

	public MinMaxBoxLL getMinMaxBoxLL() {
		return MinMaxBoxLL.getMinMaxBox(this);
	}

	boolean isClosed() {
		return (get(0).getLon() == get((size() - 1)).getLon()) && (get(0).getLat() == get((size() - 1)).getLat());
	}

	@Override
	public int hashCode() {
		return (size() << 3) | ((new Double(get(0).getLon() * get(0).getLat()).hashCode()));
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof GeoreferencedPolygon)) {
			return false;
		}

		GeoreferencedPolygon<?> poly = (GeoreferencedPolygon<?>) obj;

		if (size() != poly.size()) {
			return false;
		}

		// Points are compared pairwise in order, so the same ring started at a different vertex is
		// not equal.
		for (int i = 0; i < size(); ++i) {
			if (!get(i).equals(poly.get(i))) {
				return false;
			}
		}

		return true;
	}

	public boolean isSimplified() {
		return _isSimplified;
	}

	public void shiftPolygon() {
		MinMaxBoxLL box = getMinMaxBoxLL();
		// Moves every point in place by one thousandth of the bounding box extents. For example, a
		// box spanning 10 degrees of lon adds 0.01 to each lon.
		double lonShift = (box.max().getLon() - box.min().getLon()) * 0.001;
		double latShift = (box.max().getLat() - box.min().getLat()) * 0.001;

		for (T point : this) {
			point.setLon(point.getLon() + lonShift);
			point.setLat(point.getLat() + latShift);
		}

	}

	private void replacePoints(GeoreferencedPolygon<T> simplifiedPoly) {
		clear();
		addAll(simplifiedPoly);
	}

	/**
	 * Uses the shoelace formula on projected coordinates. For the open square
	 * (0,0),(1,0),(1,1),(0,1), sumXY reaches 2 with the closing edge and sumYX stays 0, so the
	 * area is 1.
	 */
	public double getArea() {
		double sumXY = 0;
		double sumYX = 0;
		for (int i = 0; i < size() - 1; ++i) {
			sumXY += getProjectedX(i) * getProjectedY(i + 1);
			sumYX += getProjectedY(i) * getProjectedX(i + 1);
		}
		if (!isClosed()) // then add last point and first point
		{
			sumXY += getProjectedX(size() - 1) * getProjectedY(0);
			sumYX += getProjectedY(size() - 1) * getProjectedX(0);
		}

		return Math.abs((sumXY - sumYX) / 2D);

	}

	private double getProjectedX(int i) {
		return getProjectedPoint(i).getX();
	}

	private double getProjectedY(int i) {
		return getProjectedPoint(i).getY();
	}

	public IXYPoint getProjectedPoint(int index) {
		if (_projection != null) {
			return _projection.LLToXY(get(index).getLon(), get(index).getLat());
		} else // no projection: lon/lat used directly as x/y
		{
			return new XYPoint(get(index).getLon(), get(index).getLat());

		}
	}

	/**
	 * Sums straight-line edge lengths in projected units and adds the closing edge only for an
	 * open list, so the unit square above gives 4.
	 */
	public double getPerimeter() {
		double perimeter = 0;
		double dx;
		double dy;
		for (int i = 0; i < size() - 1; ++i) {
			dy = getProjectedY(i) - getProjectedY(i + 1);
			dx = getProjectedX(i) - getProjectedX(i + 1);

			perimeter += Math.sqrt(dx * dx + dy * dy);
		}
		if (!isClosed()) // then add last point and first point
		{
			dy = getProjectedY(size() - 1) - getProjectedY(0);
			dx = getProjectedX(size() - 1) - getProjectedX(0);
			perimeter += Math.sqrt(dx * dx + dy * dy);
		}
		return perimeter;
	}

	public ICoordinateConversion getProjection() {
		// Returns a new Geographic on each call when no projection is set; getProjectedPoint does
		// not use this fallback.
		if (_projection != null) {
			return _projection;
		} else
			return new Geographic();

	}

	@SuppressWarnings("unchecked")
	public static List<GeoreferencedPolygon<ILatLonPoint>> getGeoreferencedPolygons(IVectorDataReader vectorReader)
			throws Exception {

		// Each innermost list of Point2D becomes one polygon, with x as lon and y as lat; the
		// three outer levels are only walked through.
		List<List<List<List<Point2D>>>> coords = vectorReader.getShapeCoordsAsLL(true);

		List<GeoreferencedPolygon<ILatLonPoint>> geoPolys = new ArrayList<GeoreferencedPolygon<ILatLonPoint>>();
		for (List<List<List<Point2D>>> level1 : coords) {
			for (List<List<Point2D>> level2 : level1) {
				for (List<Point2D> level3 : level2) {
					GeoreferencedPolygon<ILatLonPoint> geoPoly = new GeoreferencedPolygon<ILatLonPoint>(
							coords.size(), vectorReader.getMapName());

					for (Point2D ll : level3) {
						geoPoly.add(new LatLonPoint(ll.getX(), ll.getY()));
					}
					// Lists of two points or fewer are dropped, so every result has at least three
					// points, though isValid still needs four.
					if (geoPoly.size() > 2) {
						geoPolys.add(geoPoly);
					}
				}
			}
		}
		return geoPolys;
	}

	@SuppressWarnings("unchecked")
	public static List<GeoreferencedPolygon<ILatLonPoint>> getShapefileExtents(IVectorDataReader vectorReader)
			throws Exception {

		// Each extent list becomes one polygon in the same way, with the same three-point minimum.
		List<List<Point2D>> coords = vectorReader.geShapefileExtentsLL();
		List<GeoreferencedPolygon<ILatLonPoint>> geoPolys = new ArrayList<GeoreferencedPolygon<ILatLonPoint>>();

		for (List<Point2D> level1 : coords) {
			GeoreferencedPolygon<ILatLonPoint> geoPoly = new GeoreferencedPolygon<ILatLonPoint>(coords.size(),
					vectorReader.getMapName());

			for (Point2D ll : level1) {
				geoPoly.add(new LatLonPoint(ll.getX(), ll.getY()));
			}
			if (geoPoly.size() > 2) {
				geoPolys.add(geoPoly);
			}

		}

		return geoPolys;
	}

	public String getPolygonName() {
		return _polygonName;
	}

	public void setPolygonName(String polyName) {
		_polygonName = polyName;
	}

	public double getMaximumSimplificationThreshold() {

		// First step: find the vertex farthest from vertex 0 by squared raw lon/lat distance,
		// keeping its offsets dx and dy for the line test.
		double maxdist = -1;
		double dx = 0, dy = 0;
		double currdist;
		int maxdistIndex = 1;// need at least 3 points
		for (int i = 1; i < size(); ++i) {
			currdist = ((get(0).getLon() - get(i).getLon()) * (get(0).getLon() - get(i).getLon()))
					+ ((get(0).getLat() - get(i).getLat()) * (get(0).getLat() - get(i).getLat()));

			if (currdist > maxdist) {
				maxdistIndex = i;
				maxdist = currdist;
				dx = (get(0).getLon() - get(i).getLon());
				dy = (get(0).getLat() - get(i).getLat());

			}
		}

		// Second step: take the largest squared distance of any other vertex from the line from
		// vertex 0 to that farthest vertex, as given by
		// PolygonSimplifier.getSquareDistanceFromLine.
		currdist = -1;
		double tmpdist;
		for (int i = 1; i < size(); i++) {
			if (i != maxdistIndex) {

				tmpdist = PolygonSimplifier.getSquareDistanceFromLine(get(0), get(i), get(maxdistIndex), maxdist, dy,
						dx);
				if (tmpdist > currdist) {
					currdist = tmpdist;

				}

			}
		}

		// Taking the root and scaling by 0.9999 puts the result just below the largest deviation;
		// for example, a largest squared distance of 4 gives 1.9998.
		currdist = Math.sqrt(currdist);

		currdist *= 0.9999;

		return currdist;

	}

}
