// Stands in for rma.util.RMAConst: the undefined-value markers and their checks.
package rma.util;

public final class RMAConst
{
  /** Marks a double that holds no value (minus the largest float). */
  static final double UNDEF_DOUBLE = -Float.MAX_VALUE;
  static final float UNDEF_FLOAT = -Float.MAX_VALUE;
  static final int UNDEF_INT = Integer.MIN_VALUE;
  static final long UNDEF_LONG = Long.MIN_VALUE;

  private RMAConst()
  {
  }

  public static boolean isUndefinedValue(double value)
  {
    return Double.isNaN(value) || value <= UNDEF_DOUBLE;
  }

  public static boolean isUndefinedValue(float value)
  {
    return Float.isNaN(value) || value <= UNDEF_FLOAT;
  }

  public static boolean isUndefinedValue(int value)
  {
    return value == UNDEF_INT;
  }

  public static boolean isValidValue(double value)
  {
    return !isUndefinedValue(value) && !Double.isInfinite(value);
  }

  public static boolean isValidValue(int value)
  {
    return !isUndefinedValue(value);
  }
}
