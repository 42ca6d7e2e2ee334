/*
 * Base for objects kept in data lists: a numeric id that lists use for lookup and saving, plus a
 * name and a description.
 */
package hec.model;

import java.io.Serializable;

/**
 * The id, name and description of an object kept in a data list.
 */
public class DataStruct implements Serializable {
  protected long _id;
  protected String _name;
  protected String _description;

  public long getId() {
    return _id;
  }

  public void setId(long id) {
    _id = id;
  }

  public String getName() {
    return _name;
  }

  public void setName(String name) {
    _name = name;
  }

  public String getDescription() {
    return _description;
  }

  public void setDescription(String description) {
    _description = description;
  }

  @Override
  public String toString() {
    // Lists and trees show the name; an object with no name shows as null.
    return _name;
  }
}
