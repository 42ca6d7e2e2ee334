/*
 * Validates a parameter type against a fixed list and stores it in the list's own spelling.
 */
package hec.data;

/**
 * How a value relates to its duration: an instant, an average, a minimum, a maximum, a total or a
 * constant.
 */
public class ParameterType {

  private static final String[] TYPES = {"Inst", "Ave", "Min", "Max", "Total", "Const"};

  private String _parameterType;

  public ParameterType(String parameterType) throws DataSetIllegalArgumentException {
    for (String type : TYPES) {
      // Trims and ignores case, so "ave" is stored as "Ave". Null is compared as empty and
      // therefore throws.
      if (type.equalsIgnoreCase(parameterType == null ? "" : parameterType.trim())) {
        _parameterType = type;
        return;
      }
    }
    throw new DataSetIllegalArgumentException("Unknown parameter type: " + parameterType);
  }

  public ParameterType(ParameterType parameterType) {
    _parameterType = parameterType._parameterType;
  }

  public String getParameterType() {
    return _parameterType;
  }

  public static String[] getAvailableParameterTypes() {
    // Returns a copy so callers cannot change the fixed list.
    return TYPES.clone();
  }

  @Override
  public String toString() {
    return _parameterType;
  }
}
