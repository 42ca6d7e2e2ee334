/*
 * Holds a model reference together with a modified flag for a model alternative. The flag is set
 * and read through Modifiable, and the reference has no setter here.
 */
package hec.model;

import hec.lang.ModelReference;

import java.io.Serializable;

import rma.lang.Modifiable;

/**
 * The alternative of one model in a simulation run, by its model reference.
 */
public class ModelAlt implements Modifiable, Serializable {
  protected ModelReference _modelRef;
  /**
   * Transient, so a deserialized alternative starts as unmodified.
   */
  protected transient boolean _modified = false;

  public ModelReference getModelRef() {
    return _modelRef;
  }

  @Override
  public boolean isModified() {
    return _modified;
  }

  @Override
  public void setModified(boolean modified) {
    _modified = modified;
  }
}
