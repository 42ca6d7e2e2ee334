/*
 * Ties a named map location to the time series names kept in the inherited _dataNames list, shown
 * with the first icon type by default. getLocationNames reads the B parts of those names, and
 * paste rebuilds the list from another node's names, renaming locations through two parallel
 * vectors.
 */
package hec.model;

import hec.map.WorldPt;

import java.util.Vector;

/**
 * A time series location on a map: an icon node with the names of the series kept for it.
 */
public class TsNode extends IconNode {

  /** the types of icon a node can show; the first draws the node's own symbol */
  public static final String[] IconTypes = {"Graphic Symbol", "Photo"};

  public TsNode() {
  }

  public TsNode(String name, WorldPt location) {
    _name = name;
    _location = location;
    _iconTypeName = IconTypes[0];
    // no symbol of the icon library chosen yet: drawn as the plain marker
    _iconName = "";
  }

  public String getToolTip() {
    return _name;
  }

  /** @return the location names (B parts) of the node's series */
  public Vector<String> getLocationNames() {
    // Keeps first-seen order and drops duplicates, so two series at one location give one name; a
    // name whose pathname is null contributes "" once.
    Vector<String> names = new Vector<String>();
    for (TsDataSetName dataName : _dataNames) {
      if (!names.contains(dataName.getBPart())) {
        names.add(dataName.getBPart());
      }
    }
    return names;
  }

  /**
   * Take the series of another node, with location names (B parts) changed from fromNames to
   * the matching toNames.
   */
  public void paste(TsNode fromNode, Vector fromNames, Vector toNames) {
    // The old names are dropped first, so pasting from a node with no series leaves this node with
    // none. Example: fromNames [OLD] and toNames [NEW] turn "/A/OLD/FLOW/D/1HOUR/F/" into
    // "/A/NEW/FLOW/D/1HOUR/F/"; a B part not in fromNames, or whose index has no entry in toNames,
    // is copied unchanged.
    _dataNames.clear();
    for (TsDataSetName from : fromNode._dataNames) {
      TsDataSetName to = new TsDataSetName();
      to.setFilename(from.filename());
      String path = from.pathname();
      int i = fromNames.indexOf(from.getBPart());
      if (i >= 0 && i < toNames.size() && path != null) {
        String[] parts = path.split("/", -1);
        parts[2] = (String) toNames.get(i);
        path = String.join("/", parts);
      }
      to.setPathname(path);
      // The layers Vector is assigned, not copied, so both names then refer to the same object.
      to.layers = from.layers;
      to.set(from.hasBeenSet());
      _dataNames.add(to);
    }
    if (_set != null) {
      _set.setModified(true);
    }
  }
}
