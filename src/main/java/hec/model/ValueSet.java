/*
 * Holds one x value and its y values in curve order; the constructor keeps the caller's array
 * itself, not a copy.
 */
package hec.model;

import java.io.Serializable;

/**
 * One row of a PairedValuesExt: an x value and its y value on each curve.
 */
public class ValueSet implements Serializable {
  public double xval;
  public double[] yval;

  /** For the ascii deserializer, which fills the fields. */
  public ValueSet() {
  }

  public ValueSet(double x, double[] y) {
    xval = x;
    yval = y;
  }
}
