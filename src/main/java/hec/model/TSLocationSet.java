/*
 * Keeps the named time series nodes of a map; each node lists the record file and pathname pairs
 * found at its location. Nodes come from addNode, which names them in sequence at a chosen point,
 * or from addRecordLocations. That method scans a record file and makes a node for each new
 * location that carries coordinates. findNode is the lookup the other methods use, and it also
 * points each node it finds back at this set.
 */
package hec.model;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecTimeSeries;
import hec.io.TimeSeriesContainer;
import hec.map.MapIdentifier;
import hec.map.MapObjectInterface;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.crs.CoordinateReferenceSystem;

import java.util.Vector;

/**
 * The time series locations (nodes) of a map, kept as a manager.
 */
public class TSLocationSet extends Manager implements MapObjectInterface {

  protected Vector<TsNode> _nodes = new Vector<TsNode>();
  protected String _currentModuleName = "";
  protected transient MapIdentifier _mapIdentifier;
  /**
   * May be null until addRecordLocations makes a node or setExtent is called; addRecordLocations
   * also replaces an extent that is not valid.
   */
  protected WorldRect _extent;
  protected CoordinateReferenceSystem _crs;

  public Vector<TsNode> getNodeVector() {
    return _nodes;
  }

  public String getCurrentModuleName() {
    return _currentModuleName;
  }

  public TsNode findNode(String name) {
    for (TsNode node : _nodes) {
      if (node.getName().equals(name)) {
        // Sets the back-reference on every hit, not only when the node is made.
        node._set = this;
        return node;
      }
    }
    return null;
  }

  /** @return a new node at the point, named "Node n" */
  public TsNode addNode(WorldPt pt) {
    int n = _nodes.size() + 1;
    // Starts past the node count and steps up to skip names already taken. With Node 1 and Node 3
    // present, n starts at 3 and settles on Node 4.
    while (findNode("Node " + n) != null) {
      n++;
    }
    TsNode node = new TsNode("Node " + n, pt);
    node._set = this;
    _nodes.add(node);
    setModified(true);
    return node;
  }

  /**
   * Adds the time series of the record file that carry coordinates (x longitude, y latitude):
   * each to the node named by its location (B part), made at the series' point when there is
   * none yet. The extent grows to take in the nodes.
   *
   * @return the number of series added
   */
  public int addRecordLocations(String dssFileName) {
    HecTimeSeries hts = new HecTimeSeries(dssFileName);
    hts.setRetrieveAllTimes(true);
    int count = 0;
    for (String path : hts.getCatalog(true, null)) {
      TimeSeriesContainer tsc = new TimeSeriesContainer();
      tsc.fullName = path;
      // A series that fails to read or carries no coordinate system is skipped and not counted.
      if (hts.read(tsc, false) != 0 || tsc.coordinateSystem == 0) {
        continue;
      }
      String location = new DSSPathname(path).getBPart();
      TsNode node = findNode(location);
      // An existing node keeps its point and the extent stays unchanged; only the series is added
      // to it.
      if (node == null) {
        node = new TsNode(location, new WorldPt(tsc.xOrdinate, tsc.yOrdinate));
        node._set = this;
        _nodes.add(node);
        // Builds a box 0.05 on each side of the point, in the series' own units. For x -120 and y
        // 38 it spans w -120.05, n 38.05, e -119.95, s 37.95.
        WorldRect pt = new WorldRect(tsc.xOrdinate - 0.05, tsc.yOrdinate + 0.05, tsc.xOrdinate + 0.05, tsc.yOrdinate - 0.05);
        if (_extent == null || !_extent.isValid()) {
          _extent = pt;
        } else {
          // Grows the extent to the union of the old extent and the new box.
          _extent = new WorldRect(Math.min(_extent.w, pt.w), Math.max(_extent.n, pt.n), Math.max(_extent.e, pt.e), Math.min(_extent.s, pt.s));
        }
      }
      TsDataSetName name = new TsDataSetName();
      name.setFilename(dssFileName);
      name.setPathname(path);
      // Every added series counts, including several at the same location.
      node._dataNames.add(name);
      count++;
      setModified(true);
    }
    hts.close();
    return count;
  }

  public void deleteNode(String name) {
    TsNode node = findNode(name);
    if (node != null) {
      _nodes.remove(node);
      setModified(true);
    }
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
  public CoordinateReferenceSystem getCoordinateReferenceSystem() {
    return _crs;
  }

  @Override
  public void setExtent(WorldRect rc) {
    _extent = rc;
  }

  @Override
  public WorldRect getExtent() {
    return _extent;
  }

  /** The nodes are held with the set, so there is nothing more to load. */
  @Override
  public void load() {
  }

  @Override
  public void unload() {
  }
}
