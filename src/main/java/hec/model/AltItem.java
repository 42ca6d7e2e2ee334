/*
 * Serializable pair of an alternative's name and its index, both fixed once constructed.
 */
package hec.model;

import java.io.Serializable;

/**
 * An alternative of a simulation: its name and index.
 */
public class AltItem implements Serializable {
  protected String _altName;
  protected int _altIndex;

  public AltItem() {
  }

  public AltItem(String altName, int altIndex) {
    _altName = altName;
    _altIndex = altIndex;
  }

  public String getAltName() {
    return _altName;
  }

  public int getAltIndex() {
    return _altIndex;
  }
}
