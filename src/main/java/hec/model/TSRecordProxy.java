/*
 * Links a model object to one time series record by location name and variable id, without keeping
 * the record when saved. The record and parent are transient. For a compute, initialize clears any
 * old record, setTSRecord binds the new one, and unload frees its values afterwards.
 * getFieldObject and setFieldObject give the ascii serializer reflective access to the fields.
 */
package hec.model;

import hec.data.VerticalDatumException;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * The reference of a model object (its parent) to a time series record: the location name and
 * model variable of the record, and the record once it is bound for a compute.
 */
public class TSRecordProxy implements Serializable, Cloneable {

  protected String _name;
  /**
   * toString shows it in place of the name when it is set.
   */
  protected String _fullName;
  protected String _description;
  protected int _varId;
  protected String _paramName;
  protected boolean _isInput = false;
  protected int _index;
  protected String _verticalDatumInfo;
  protected transient TSLocation _parent;
  protected transient TSRecord _tsRecord;

  public TSRecordProxy() {
  }

  public String getName() {
    return _name;
  }

  public void setName(String name) {
    _name = name;
  }

  /** Set the name of the location as shown to the user. */
  public void setFullName(String fullName) {
    _fullName = fullName;
  }

  public String getDescription() {
    return _description;
  }

  public void setDescription(String description) {
    _description = description;
  }

  public int getVariableId() {
    return _varId;
  }

  public void setVariableId(int varId) {
    _varId = varId;
  }

  public String getParamName() {
    return _paramName;
  }

  public void setParamName(String paramName) {
    _paramName = paramName;
  }

  public boolean isInput() {
    return _isInput;
  }

  public TSLocation getParent() {
    return _parent;
  }

  public void setParent(TSLocation parent) {
    _parent = parent;
  }

  public void setVerticalDatumInfo(String verticalDatumInfo) throws VerticalDatumException {
    _verticalDatumInfo = verticalDatumInfo;
  }

  public TSRecord getTSRecord() {
    return _tsRecord;
  }

  /** Bind the proxy to its record for a compute. */
  public void setTSRecord(TSRecord tsRecord) {
    _tsRecord = tsRecord;
  }

  /** @return the file of the bound record, or null */
  public String getDSSFilename() {
    return _tsRecord == null ? null : _tsRecord.getDSSFilename();
  }

  /** Get ready for a compute: the record of an earlier compute is let go. */
  public void initialize() {
    _tsRecord = null;
  }

  /** Let go of the record and its values after a compute. */
  public void unload() {
    // Only a TSRecordImpl has values to free; any other record is simply dropped.
    if (_tsRecord instanceof TSRecordImpl) {
      ((TSRecordImpl) _tsRecord).unload();
    }
    _tsRecord = null;
  }

  /** @return the value of a field of this proxy, for the ascii serializer */
  public Object getFieldObject(Field field) {
    try {
      // setAccessible lets protected fields be read. Any failure returns null, so null also stands
      // for a field whose value is null.
      field.setAccessible(true);
      return field.get(this);
    } catch (IllegalAccessException | RuntimeException e) {
      return null;
    }
  }

  /** Set a field of this proxy, for the ascii deserializer. */
  public boolean setFieldObject(Field field, Object value) {
    try {
      field.setAccessible(true);
      field.set(this, value);
      return true;
    } catch (IllegalAccessException | RuntimeException e) {
      // A failure, such as a value of the wrong type, returns false.
      return false;
    }
  }

  /** @return the name of the location as shown to the user, else the proxy's name */
  @Override
  public String toString() {
    return _fullName != null ? _fullName : _name;
  }

  @Override
  public TSRecordProxy clone() {
    try {
      // super.clone is shallow, so the copy shares the parent and any bound record with this
      // proxy.
      return (TSRecordProxy) super.clone();
    } catch (CloneNotSupportedException e) {
      return null;
    }
  }
}
