/*
 * Refers to a conditional block by its index and keeps a copy of its name and description, so a
 * saved reference needs no block object. The block itself is transient and is not written when the
 * reference is serialized. Field access by reflection lets the ascii serializer read and write
 * protected fields without per-field accessors.
 */
package hec.model;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * A reference to a conditional block by its index, with the block once it is resolved.
 */
public abstract class AbstractConditionalBlockRef implements Serializable, Cloneable {

  /**
   * Stays -1 when the reference is built with no block.
   */
  protected int m_conditionalBlockId = -1;
  /**
   * Being transient, it is null after deserialization, and getReference then returns null.
   */
  protected transient ConditionalBlock _conditionalBlock;
  protected String _name;
  protected String _description;

  public AbstractConditionalBlockRef() {
  }

  /**
   * Name and description are copied at construction; later changes to the block are not reflected
   * here.
   */
  public AbstractConditionalBlockRef(ConditionalBlock cb) {
    _conditionalBlock = cb;
    if (cb != null) {
      m_conditionalBlockId = cb.getIndex();
      _name = cb.getName();
      _description = cb.getDescription();
    }
  }

  public String getName() {
    return _name;
  }

  public void setName(String name) {
    _name = name;
  }

  public String getDisplayName() {
    return _name;
  }

  public String getDescription() {
    return _description;
  }

  public void setDescription(String description) {
    _description = description;
  }

  /** @return the block referred to */
  public Object getReference() {
    return _conditionalBlock;
  }

  /** @return the value of a field of this reference, for the ascii serializer */
  public Object getFieldObject(Field field) {
    try {
      // setAccessible is needed to reach protected and private fields; any failure returns null,
      // so null means either a null field or an unreadable one.
      field.setAccessible(true);
      return field.get(this);
    } catch (IllegalAccessException | RuntimeException e) {
      return null;
    }
  }

  /** Set a field of this reference, for the ascii deserializer. */
  public boolean setFieldObject(Field field, Object value) {
    try {
      field.setAccessible(true);
      field.set(this, value);
      return true;
    } catch (IllegalAccessException | RuntimeException e) {
      // A value of the wrong type raises IllegalArgumentException, a RuntimeException, so it also
      // ends here and returns false.
      return false;
    }
  }
}
