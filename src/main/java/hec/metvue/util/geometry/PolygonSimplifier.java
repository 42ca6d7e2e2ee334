/*
 * Simplifies by marking kept vertices in a boolean array. The ends are marked first, markKept
 * recursively marks the farthest vertex of each span beyond the tolerance, and the marked vertices
 * are copied out in order. Distances are compared squared, in degrees.
 */
package hec.metvue.util.geometry;

import hec.metvue.util.interfaces.ILatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Simplifies polygons with the Douglas-Peucker method, in raw longitude/latitude.
 */
public final class PolygonSimplifier {

	private PolygonSimplifier() {
	}

	/**
	 * Drops the vertices that lie closer than maxDistanceDeviation to the line through the
	 * vertices kept around them. The first and last vertex are always kept.
	 *
	 * @param minimumPointCount the fewest vertices to keep, or NaN for no floor
	 * @return a new polygon of the same name
	 */
	public static <T extends ILatLonPoint> GeoreferencedPolygon<T> simplify(GeoreferencedPolygon<T> polygon,
			double maxDistanceDeviation, double minimumPointCount) {
		int n = polygon.size();
		// Below three vertices, or already at the floor, a copy of the whole polygon is returned.
		if (n < 3 || (!Double.isNaN(minimumPointCount) && n <= minimumPointCount)) {
			return new GeoreferencedPolygon<>(polygon, polygon.getPolygonName());
		}
		boolean[] keep = new boolean[n];
		keep[0] = true;
		keep[n - 1] = true;
		markKept(polygon, 0, n - 1, maxDistanceDeviation * maxDistanceDeviation, keep);
		List<T> points = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			if (keep[i]) {
				points.add(polygon.get(i));
			}
		}
		// If simplifying went below the floor, the full polygon is returned rather than a partly
		// simplified one.
		if (!Double.isNaN(minimumPointCount) && points.size() < minimumPointCount) {
			return new GeoreferencedPolygon<>(polygon, polygon.getPolygonName());
		}
		return new GeoreferencedPolygon<>(points, polygon.getPolygonName());
	}

	private static <T extends ILatLonPoint> void markKept(List<T> pts, int first, int last, double maxDevSq, boolean[] keep) {
		if (last <= first + 1) {
			return;
		}
		ILatLonPoint a = pts.get(first);
		ILatLonPoint b = pts.get(last);
		double dx = a.getLon() - b.getLon();
		double dy = a.getLat() - b.getLat();
		double segLenSq = dx * dx + dy * dy;
		int farthest = -1;
		double farthestDist = -1.0;
		for (int i = first + 1; i < last; i++) {
			double d = getSquareDistanceFromLine(a, pts.get(i), b, segLenSq, dy, dx);
			if (d > farthestDist) {
				farthestDist = d;
				farthest = i;
			}
		}
		// Example with tolerance 0.2: from (0,0) via (1,0.1) to (2,0), the middle vertex is 0.1
		// off the chord, squared 0.01, under 0.04, so it is dropped.
		if (farthestDist > maxDevSq) {
			keep[farthest] = true;
			markKept(pts, first, farthest, maxDevSq, keep);
			markKept(pts, farthest, last, maxDevSq, keep);
		}
	}

	/**
	 * The squared distance of p from the line through a and b.
	 *
	 * @param segLenSq the squared length from a to b
	 * @param dy a's latitude less b's
	 * @param dx a's longitude less b's
	 */
	public static double getSquareDistanceFromLine(ILatLonPoint a, ILatLonPoint p, ILatLonPoint b, double segLenSq,
			double dy, double dx) {
		double px = p.getLon() - a.getLon();
		double py = p.getLat() - a.getLat();
		// When a and b coincide, as the ends of a closed ring do, the distance from a itself is
		// used instead of dividing by zero.
		if (segLenSq <= 0.0) {
			return px * px + py * py;
		}
		// Distance from the infinite line, not the segment: the cross product of p-a with a-b,
		// squared, over the squared length.
		double cross = px * dy - py * dx;
		return cross * cross / segLenSq;
	}
}
