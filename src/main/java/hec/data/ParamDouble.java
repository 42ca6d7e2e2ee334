/*
 * Holds a parameter value with its parameter id, unit system and display precision. It can round
 * the value for output and convert it to the other unit system. The stored value itself is never
 * rounded; only doubleValue and toString apply the precision.
 */
package hec.data;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * A value of a parameter, in the units of a unit system (1 English, 2 SI), shown with a
 * number of decimals.
 */
public class ParamDouble {

  private double _value;
  private int _parameterId;
  /**
   * The default unit system is 2 (SI) for objects built without one.
   */
  private int _unitSystem = 2;
  // A negative precision shows the value as it is.
  private int _precision = -1;

  public ParamDouble() {
  }

  public ParamDouble(double value, int parameterId, int unitSystem) {
    _value = value;
    _parameterId = parameterId;
    _unitSystem = unitSystem;
  }

  public ParamDouble(double value, int parameterId, int unitSystem, int precision) {
    this(value, parameterId, unitSystem);
    _precision = precision;
  }

  public double getValue() {
    return _value;
  }

  /** Returns the value rounded to the precision, if one is set. */
  public double doubleValue() {
    // NaN and infinity are returned as they are, because BigDecimal.valueOf throws
    // NumberFormatException for them.
    if (_precision < 0 || Double.isNaN(_value) || Double.isInfinite(_value)) {
      return _value;
    }
    // BigDecimal.valueOf works from the double's shortest decimal text, so 2.675 at precision 2
    // rounds half up to 2.68 rather than suffering binary error.
    return BigDecimal.valueOf(_value).setScale(_precision, RoundingMode.HALF_UP).doubleValue();
  }

  public void setValue(double value) {
    _value = value;
  }

  /** Sets the value from its text. */
  public void setValue(String value) {
    _value = Double.parseDouble(value.trim());
  }

  public void setParameterId(int parameterId) {
    _parameterId = parameterId;
  }

  public void setUnitSystem(int unitSystem) {
    _unitSystem = unitSystem;
  }

  public void setPrecision(int precision) {
    _precision = precision;
  }

  /**
   * Returns the value in the units of the parameter in another unit system. A value whose
   * parameter has no known units is returned as it is.
   */
  public double convertToUnitSystem(int unitSystem) {
    // The same unit system returns the raw value, without the precision's rounding.
    if (unitSystem == _unitSystem) {
      return _value;
    }
    try {
      return Units.convertUnits(_value, _parameterId, _unitSystem, unitSystem);
    } catch (UnitsConversionException e) {
      // If the conversion fails, the raw value is returned unchanged in its own units.
      return _value;
    }
  }

  @Override
  public String toString() {
    if (_precision < 0 || Double.isNaN(_value) || Double.isInfinite(_value)) {
      return Double.toString(_value);
    }
    // toPlainString never uses exponent notation and keeps trailing zeros. 1.5 at precision 3
    // shows as "1.500", and 2.675 at precision 2 shows as "2.68".
    return BigDecimal.valueOf(_value).setScale(_precision, RoundingMode.HALF_UP).toPlainString();
  }
}
