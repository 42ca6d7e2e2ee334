/*
 * Models one reach as a named, numbered line measured by station, the distance walked from the
 * downstream end. getLocationByStation turns a station into a point, and getStationByLocation
 * turns a point into the station of the nearest point on the line. Both walk the segments from the
 * last point back to the first and add up segment lengths the same way, so their stations agree.
 */
package hec.model;

import hec.map.WorldPt;

import java.io.Serializable;
import java.util.List;

/**
 * A reach of a stream alignment. A station is the distance along the reach line from its
 * downstream end.
 */
public class StreamElement implements Serializable {

  protected String _name;
  protected int _id;
  protected StreamPolyLine _line;

  /** For the ascii deserializer. */
  private StreamElement() {
  }

  /**
   * @param line the reach line, from upstream to downstream
   * @param reversed whether the line was drawn from downstream, and is turned around
   */
  public StreamElement(String name, StreamPolyLine line, int id, boolean reversed) {
    _name = name;
    _line = line;
    _id = id;
    // Reverses the passed line object itself, so any other holder of that line sees the new order
    // too.
    if (reversed) {
      line.reverseDirection();
    }
  }

  public int getId() {
    return _id;
  }

  public String getName() {
    return _name;
  }

  /** @return the point of the reach line at a station, or the nearer end past the ends */
  public WorldPt getLocationByStation(double station) {
    List<WorldPt> pts = _line._points;
    if (pts.isEmpty()) {
      return new WorldPt();
    }
    double s = 0.;
    for (int i = pts.size() - 1; i > 0; i--) {
      WorldPt down = pts.get(i);
      WorldPt up = pts.get(i - 1);
      double len = down.distToPoint(up);
      // Zero-length segments are skipped but still added to the running station, adding nothing.
      // Example: points (0,10),(0,0) and station 4 give len 10, f 0.4 and the point (0,4). A
      // negative station gives f 0, which is the downstream end.
      if (station <= s + len && len > 0.) {
        double f = Math.max(0., (station - s) / len);
        return new WorldPt(down.e + f * (up.e - down.e), down.n + f * (up.n - down.n));
      }
      s += len;
    }
    // Reached only when the station lies past the upstream end; a new point is built from that
    // end.
    return new WorldPt(pts.get(0));
  }

  /** @return the station of the point of the reach line nearest to pt */
  public double getStationByLocation(WorldPt pt) {
    List<WorldPt> pts = _line._points;
    double best = Double.POSITIVE_INFINITY;
    double bestStation = 0.;
    double s = 0.;
    for (int i = pts.size() - 1; i > 0; i--) {
      WorldPt down = pts.get(i);
      WorldPt up = pts.get(i - 1);
      double de = up.e - down.e;
      double dn = up.n - down.n;
      double len2 = de * de + dn * dn;
      double f = len2 > 0. ? ((pt.e - down.e) * de + (pt.n - down.n) * dn) / len2 : 0.;
      // Clamping keeps the projection on the segment, so a point beyond either end of the segment
      // measures to that end.
      f = Math.max(0., Math.min(1., f));
      double dist = Math.hypot(down.e + f * de - pt.e, down.n + f * dn - pt.n);
      // Strict < keeps the first, most downstream, segment on a tie. With fewer than two points
      // there is no segment and the result is 0.
      if (dist < best) {
        best = dist;
        bestStation = s + f * Math.sqrt(len2);
      }
      s += Math.sqrt(len2);
    }
    return bestStation;
  }
}
