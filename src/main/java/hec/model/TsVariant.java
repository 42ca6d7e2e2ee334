/*
 * Pairs a variant name with a flag for non-default input; both are fixed at construction, and
 * toString returns the name, so any display that relies on toString shows it directly.
 */
package hec.model;

import java.io.Serializable;

/**
 * A variant of the input time series of an alternative, and whether it takes input other than
 * the default.
 */
public class TsVariant implements Serializable {
  protected String _name;
  protected boolean _nonDefaultInput;

  public TsVariant(String name, boolean nonDefaultInput) {
    _name = name;
    _nonDefaultInput = nonDefaultInput;
  }

  public String getName() {
    return _name;
  }

  public boolean hasNonDefaultInput() {
    return _nonDefaultInput;
  }

  @Override
  public String toString() {
    return _name;
  }
}
