package hec.model;

import java.io.Serializable;

/**
 * An alternative of a simulation: its name and index.
 */
public class AltItem implements Serializable {
  protected String _altName;
  protected int _altIndex;

  public String getAltName() {
    return _altName;
  }

  public int getAltIndex() {
    return _altIndex;
  }
}
