package hec.model;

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
        node._set = this;
        return node;
      }
    }
    return null;
  }

  /** @return a new node at the point, named "Node n" */
  public TsNode addNode(WorldPt pt) {
    int n = _nodes.size() + 1;
    while (findNode("Node " + n) != null) {
      n++;
    }
    TsNode node = new TsNode("Node " + n, pt);
    node._set = this;
    _nodes.add(node);
    setModified(true);
    return node;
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
