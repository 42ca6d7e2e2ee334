/*
 * Holds a workspace's stream reaches as a manager that also serves as a map object. Reaches are
 * added with createElement and found by id or name with linear scans. connectAlignment uses
 * StreamElement's station methods to snap each reach's downstream end onto nearby reaches, moving
 * that end point in place. Changes to the reach list mark the manager modified. The coordinate
 * system, map identifier and extent are only stored and handed back.
 */
package hec.model;

import hec.map.MapIdentifier;
import hec.map.MapObjectInterface;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.crs.CoordinateReferenceSystem;
import hec.map.streamAlignment.StreamAlignmentIfc;

import java.util.ArrayList;
import java.util.List;

/**
 * The stream alignment of a workspace: the reaches of its streams, kept as a manager.
 */
public class StreamAlignment extends Manager implements StreamAlignmentIfc, MapObjectInterface {

  /**
   * Kept in creation order, and both findReach overloads return the first match, so a later reach
   * with a duplicate id or name is never found.
   */
  protected List<StreamElement> _reaches = new ArrayList<StreamElement>();
  protected CoordinateReferenceSystem _crs;
  protected int _locked = 0;
  protected transient MapIdentifier _mapIdentifier;
  protected transient WorldRect _extent = new WorldRect();

  /** Lock the alignment against edits (1) or unlock it (0); true when done. */
  public boolean setLocked(int locked) {
    _locked = locked;
    return true;
  }

  @Override
  public List<StreamElement> getReaches() {
    return _reaches;
  }

  @Override
  public StreamElement findReach(int id) {
    for (StreamElement reach : _reaches) {
      if (reach.getId() == id) {
        return reach;
      }
    }
    return null;
  }

  @Override
  public StreamElement findReach(String name) {
    for (StreamElement reach : _reaches) {
      // name must not be null; a reach whose own name is null never matches.
      if (name.equals(reach.getName())) {
        return reach;
      }
    }
    return null;
  }

  @Override
  public StreamElement createElement(String name, StreamPolyLine line, int id, boolean reversed) {
    StreamElement reach = new StreamElement(name, line, id, reversed);
    _reaches.add(reach);
    setModified(true);
    return reach;
  }

  @Override
  public void deleteAll() {
    _reaches.clear();
    setModified(true);
  }

  /** Move the downstream end of each reach onto the nearest point of another reach within the tolerance. */
  @Override
  public void connectAlignment(double gapTolerance) {
    for (StreamElement reach : _reaches) {
      List<WorldPt> pts = reach._line._points;
      if (pts.isEmpty()) {
        continue;
      }
      // The last point is the downstream end, because lines run upstream to downstream; this point
      // object is changed in place below, so the reach's own line moves.
      WorldPt end = pts.get(pts.size() - 1);
      WorldPt best = null;
      double bestDist = gapTolerance;
      for (StreamElement other : _reaches) {
        if (other == reach) {
          continue;
        }
        // Projects the end onto the other reach: it finds the nearest station and turns it back
        // into a point on that line. For an end at (3,4) and a reach from (0,10) down to (0,0),
        // the station is 4 and the point is (0,4), at distance 3.
        WorldPt pt = other.getLocationByStation(other.getStationByLocation(end));
        double dist = pt.distToPoint(end);
        // Using <= means an equally near point on a later reach replaces an earlier one, and a
        // point exactly at the tolerance still counts.
        if (dist <= bestDist) {
          bestDist = dist;
          best = pt;
        }
      }
      if (best != null) {
        // Reaches are handled in list order, so an end moved here can change where a later reach's
        // end lands if it snaps onto this one.
        end.init(best);
      }
    }
  }

  @Override
  public void setCoordinateReferenceSystem(CoordinateReferenceSystem crs) {
    _crs = crs;
  }

  @Override
  public CoordinateReferenceSystem getCoordinateReferenceSystem() {
    return _crs;
  }

  @Override
  public void setMapIdentifier(MapIdentifier id) {
    _mapIdentifier = id;
  }

  @Override
  public MapIdentifier getMapIdentifier() {
    return _mapIdentifier;
  }

  @Override
  public void setExtent(WorldRect rc) {
    _extent = rc;
  }

  @Override
  public WorldRect getExtent() {
    return _extent;
  }

  /** The alignment is read and written as a manager; as a map it has nothing more to load. */
  @Override
  public void load() {
  }

  @Override
  public void unload() {
  }
}
