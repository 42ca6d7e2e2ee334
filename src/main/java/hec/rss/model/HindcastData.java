package hec.rss.model;

import hec.io.AsciiSerializable;

import java.io.Serializable;
import java.lang.reflect.Field;

import rma.util.RMAIO;

/**
 * Holds time series data for a single variable and/or object
 */
public class HindcastData
  implements Cloneable, Serializable, AsciiSerializable
{

/** Specify the serial UID */
  static final long serialVersionUID = 1384559297460371115L;

/**
 * definitions for the objects time-series type
 */

  public static String TIME_SERIES_TYPE= "Time-Series";
  public static String CONSTANT_TYPE = "Constant";
  public static String COMPUTED_TYPE = "Computed";
  public static String GUIDE_CURVE_TYPE = "Set to Guide Curve"; //Guide Curve Type
  public static String LOOKBACK_ELEV_TYPE = "Fn of Lookback Elevation";
  public static String LOOKBACK_RELEASE_CONST_TYPE = "Fn of Lookback Rel-Const";
  public static String LOOKBACK_RELEASE_TS_TYPE = "Fn of Lookback Rel-TS"; // reservoir release - time series
  public static String LOOKBACK_RELEASE_GC_TYPE = "Fn of Lookback Rel-GC"; // reservoir release - guide curve

  public static final int TIME_SERIES_TYPE_ID = 0;
  public static final int CONSTANT_TYPE_ID = 1;
  public static final int COMPUTED_TYPE_ID = 2;
  public static final int GUIDE_CURVE_ID = 3;
  public static final int LOOKBACK_ELEV_ID = 4;


  public static final int LOOKBACK_RELEASE_CONST_ID = 5; // reservoir release - constant value
  public static final int LOOKBACK_RELEASE_TS_ID = 6; // reservoir release - time series
  public static final int LOOKBACK_RELEASE_GC_ID = 7; // reservoir release - guide curve

  /**
   * name of element being described
   */
  String _objectKey;
  /**
   * variable id
   */
  int _varId;
  /**
   * Type id
   */
  int _typeId;
  /**
   * Constant Value
   */
  double _constValue = Double.NEGATIVE_INFINITY;

  /**
   * Constructor
   */
  public HindcastData()
  {
  }

  /**
   * Constructor
   *
   * @param objectKey
   * @param varId
   * @param typeId
   */
  public HindcastData(String objectKey, int varId, int typeId)
  {
    // typeId is stored as given, without the range check that setType applies.
    this._objectKey = objectKey;
    this._varId = varId;
    this._typeId = typeId;
  }


  /**
   * clone
   *
   * @return Object
   */
  public Object clone()
  {
    // All fields are primitives or an immutable String, so this shallow copy shares no mutable
    // state with the original.
    HindcastData data = null;
    try
    {
      data = (HindcastData) super.clone();
    }
    catch (CloneNotSupportedException cns)
    {
      System.out.println(cns);
    }
    return data;
  }

  /**
   * Determine if a variable matches this hindcast variable (same object key
   * and variable id)
   *
   * @param data - HindcastData to test for equivalence
   * @return boolean
   */
  public boolean matchesKey(HindcastData data)
  {
    // _objectKey must be non-null here. The type id and constant value are ignored, so two entries
    // of different types can still match.
    if (!this._objectKey.equals(data._objectKey))
    {
      return false;
    }
    if (this._varId != data._varId)
    {
      return false;
    }
    return true;

  }

  public void setObjectKey(String objectKey)
  {
    _objectKey = objectKey;
  }

  public String getObjectKey()
  {
    return _objectKey;
  }

  public int getVariableId()
  {
    return _varId;
  }

  public void setVariableId(int varId)
  {
    _varId = varId;
  }

/**
 * This method sets the type of this data item
 * @param type
 */
  public void setType(int type)
  {
    // Only ids 0 through 7 are accepted. Any other value throws and leaves the current type
    // unchanged.
    switch (type)
    {
      case TIME_SERIES_TYPE_ID:
      case CONSTANT_TYPE_ID:
      case COMPUTED_TYPE_ID:
      case GUIDE_CURVE_ID :
      case LOOKBACK_ELEV_ID :
      case LOOKBACK_RELEASE_CONST_ID :
      case LOOKBACK_RELEASE_TS_ID :
      case LOOKBACK_RELEASE_GC_ID :
        _typeId = type;
        break;
      default:
        throw new IllegalArgumentException("Invalid Hindcast Type Passed to "+this.getClass().getName()+".setType()");
    }
  }

/**
 * This method returns the type of this data item
 * @return int
 */
  public int getType()
  {
    return _typeId;
  }

/**
 * This method returns the type of this data item as a string
 * @return String
 */
  public String getTypeName()
  {
    // Ids with no branch of their own, including CONSTANT_TYPE_ID, fall through to the "Constant"
    // name.
    if (_typeId == TIME_SERIES_TYPE_ID)
    {
      return TIME_SERIES_TYPE;
    }
    else if (_typeId == COMPUTED_TYPE_ID)
    {
      return COMPUTED_TYPE;
    }
    else if (_typeId == GUIDE_CURVE_ID)
    {
      return GUIDE_CURVE_TYPE;
    }
    else if (_typeId == LOOKBACK_ELEV_ID)
    {
      return LOOKBACK_ELEV_TYPE;
    }
    else if (_typeId == LOOKBACK_RELEASE_CONST_ID)
    {
      return LOOKBACK_RELEASE_CONST_TYPE;
    }
    else if (_typeId == LOOKBACK_RELEASE_CONST_ID)
    {
      return LOOKBACK_RELEASE_CONST_TYPE;
    }
    else if (_typeId == LOOKBACK_RELEASE_TS_ID)
    {
      return LOOKBACK_RELEASE_TS_TYPE;
    }
    else if (_typeId == LOOKBACK_RELEASE_GC_ID)
    {
      return LOOKBACK_RELEASE_GC_TYPE;
    }
    else
    {
      return CONSTANT_TYPE;
    }
  }


  /**
   *This method sets the value of the constant being stored, parsed from a string.
   * @param value
   */
  public void setValue(String value)
  {
   _constValue = rma.util.RMAIO.parseDouble(value);
  }

  /**
   *This method sets the value of the constant being stored.
   * @param value double
   */
  public void setValue(double value)
  {
   _constValue = value;
  }

/**
 * This method gets the value of the constant being stored.
 * @return double
 */
  public double getValue()
  {
   return _constValue;
  }

/**
 * This method returns the value of the constant being stored as a string
 * @return String
 */
  public String getValueString()
  {
    // NEGATIVE_INFINITY is the "no constant set" marker from the field default. It is shown as an
    // empty string rather than "-Infinity".
    if (_constValue == Double.NEGATIVE_INFINITY)
      return "";
    return Double.toString(_constValue);
  }

  /**
   * generic getFieldObject gets the field value, or null if it is not accessible
   *
   * @param m_field Field
   * @return Object - Object type
   */
  public Object getFieldObject(Field m_field)
  {
    try
    {
      return m_field.get(this);
    }
    catch (IllegalAccessException ex)
    {
    }
    return null;
  }

  /**
   * setFieldObject sets the field value to the given object
   *
   * @param m_Field Field
   * @param newVal Object - Value of the new field object
   */
  public boolean setFieldObject(Field m_Field, Object newVal)
  {
    try
    {
      // Returns false when the field is inaccessible or the value's type does not fit, so the
      // caller can try another holder.
      m_Field.set(this, newVal);
      return true;
    }
    catch (IllegalAccessException ex)
    {
      return false;
    }
    catch (IllegalArgumentException ill)
    {
      return false;
    }
  }

}
