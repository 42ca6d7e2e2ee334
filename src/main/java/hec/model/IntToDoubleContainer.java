/*
 * Pairs an int key with a single double, both as public fields that are set once by the
 * constructor and may be changed directly.
 */
package hec.model;

import java.io.Serializable;

/**
 * An int key with a double value, e.g. a controller index and its release.
 */
public class IntToDoubleContainer implements Serializable {
  public int intValue;
  public double doubleValue;

  public IntToDoubleContainer(int intValue, double doubleValue) {
    this.intValue = intValue;
    this.doubleValue = doubleValue;
  }
}
