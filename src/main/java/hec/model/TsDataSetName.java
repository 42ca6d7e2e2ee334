/*
 * Names a time series by the file and pathname held in the inherited DSSPathAndFilename, with
 * flags for whether the name has been filled in and whether it comes from a database name instead.
 * The A to F getters split the current pathname on every call, so they never cache a part and
 * always follow later pathname changes.
 */
package hec.model;

import hec.heclib.dss.DSSPathAndFilename;

import java.util.Vector;

/**
 * The name of a time series: a record store file and pathname, or a database (Oracle) name.
 */
public class TsDataSetName extends DSSPathAndFilename {

  /** names of the map layers the series is shown on */
  public Vector layers;
  protected boolean _set = false;
  protected boolean _fromOracle = false;
  protected String _oracleName;

  public TsDataSetName() {
  }

  public boolean hasBeenSet() {
    return _set;
  }

  public void set(boolean set) {
    _set = set;
  }

  public boolean fromOracle() {
    return _fromOracle;
  }

  public void setFromOracle(boolean fromOracle) {
    _fromOracle = fromOracle;
  }

  public String oracleName() {
    return _oracleName;
  }

  public void setOracleName(String oracleName) {
    _oracleName = oracleName;
  }

  public String getPathname() {
    return pathname();
  }

  public String getAPart() {
    return getPart(1);
  }

  public String getBPart() {
    return getPart(2);
  }

  public String getCPart() {
    return getPart(3);
  }

  public String getDPart() {
    return getPart(4);
  }

  public String getEPart() {
    return getPart(5);
  }

  public String getFPart() {
    return getPart(6);
  }

  /** @return part n (1 for A to 6 for F) of the pathname "/A/B/C/D/E/F/", or "" */
  private String getPart(int n) {
    String path = pathname();
    if (path == null) {
      return "";
    }
    // A negative limit keeps trailing empty strings, so "/A/B/C/D/E/F/" splits into "", A, B, C,
    // D, E, F, "" and index n is part n; an empty part, as in "//B/C//E/F/", still keeps its
    // place.
    String[] parts = path.split("/", -1);
    return n < parts.length ? parts[n] : "";
  }
}
