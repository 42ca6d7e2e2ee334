/*
 * Holds an int key with a list of doubles, and clones it so that the copy gets its own list. Each
 * value is copied into a new DoubleVector, so later changes to either list do not reach the other.
 * A null list stays null in the copy.
 */
package hec.model;

import rma.util.DoubleVector;

import java.io.Serializable;

/**
 * An int key with a list of double values, e.g. a controller index and its release steps.
 */
public class IntToDoubleArrayContainer implements Serializable, Cloneable {
  public int intValue;
  public DoubleVector doubleVector;

  /** For reading back from a file. */
  public IntToDoubleArrayContainer() {
  }

  public IntToDoubleArrayContainer(int intValue) {
    this.intValue = intValue;
  }

  @Override
  public IntToDoubleArrayContainer clone() {
    // The key goes through the constructor. The list is rebuilt value by value rather than shared.
    IntToDoubleArrayContainer copy = new IntToDoubleArrayContainer(intValue);
    if (doubleVector != null) {
      copy.doubleVector = new DoubleVector();
      for (int i = 0; i < doubleVector.size(); i++) {
        copy.doubleVector.add(doubleVector.get(i));
      }
    }
    return copy;
  }
}
