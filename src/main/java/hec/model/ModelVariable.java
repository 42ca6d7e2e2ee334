/*
 * A model variable that is fixed at construction: the int id is stored as _type, and there is a
 * parameter id and a name. toString gives the name alone, so lists display only the name.
 */
package hec.model;

import java.io.Serializable;

/**
 * A variable of a model: its id (type), its parameter and its name.
 */
public class ModelVariable implements Serializable {
  protected int _type;
  protected int _paramId;
  protected String _name;

  public ModelVariable(int type, int paramId, String name) {
    _type = type;
    _paramId = paramId;
    _name = name;
  }

  /** @return the id of the variable */
  public int getType() {
    return _type;
  }

  public int getParamId() {
    return _paramId;
  }

  public String getName() {
    return _name;
  }

  @Override
  public String toString() {
    return _name;
  }
}
