/*
 * Keeps one shared registry of known data parameters and resolves names or ids against it. The
 * static initializer fills the registry once when the class loads: first the built-in entries,
 * then any read from the file named by a system property. loadParameters may be called again to
 * rebuild it. Name lookups trim the text, compare it ignoring case against names and aliases, and
 * fall back to the part before a dash, so "flow-In" resolves to Flow. Instances hold the caller's
 * trimmed spelling and the resolved id, and both the static and the instance unit methods go
 * through find and units. Every access to the list takes the class lock.
 */
package hec.data;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A data parameter (Flow, Elev, Stor, ...), with its id and its units in each unit system
 * (1 English, 2 SI). A name may carry a sub-parameter after a dash ("Flow-In"); the part before
 * the dash gives the id and the units.
 */
public class Parameter {

  /**
   * Ids of the built-in parameters. Parameters read from the file get ids from 112 up, so they
   * never collide with these.
   */
  public static final int PARAMID_ELEV = 1;
  public static final int PARAMID_STAGE = 2;
  public static final int PARAMID_FLOW = 3;
  public static final int PARAMID_STOR = 4;
  public static final int PARAMID_AREARESERVOIR = 5;
  public static final int PARAMID_PRECIP = 6;
  public static final int PARAMID_TEMP = 7;
  public static final int PARAMID_POWER = 8;
  public static final int PARAMID_ENERGY = 9;
  public static final int PARAMID_PERCENT = 10;
  public static final int PARAMID_TIMING_OFFSET = 11;
  public static final int PARAMID_TIMING_PERIOD = 12;

  // The system property naming a file of further parameters, one a line:
  // name, English units, SI units (comma separated).
  private static final String PARAMETER_FILE_KEY = "DataSetValidParameterListFile";

  /**
   * Insertion order is built-ins first, then file entries in file order. find returns the first
   * match in this order, and getAvailableParameters reports it.
   */
  private static final List<ParamInfo> PARAMETERS = new ArrayList<>();

  static {
    loadParameters();
  }

  private String _parameter;
  private int _parameterId;

  /**
   * Resolves the name, allowing aliases and a dash suffix, and keeps the trimmed spelling as
   * given: new Parameter(" flow-In ") stores "flow-In" with the Flow id. A null or unknown name
   * throws.
   */
  public Parameter(String parameter) throws DataSetIllegalArgumentException {
    ParamInfo info = find(parameter);
    if (info == null) {
      throw new DataSetIllegalArgumentException("Unknown parameter: " + parameter);
    }
    _parameter = parameter.trim();
    _parameterId = info._id;
  }

  /** The parameter of the id (PARAMID_...). */
  public Parameter(int parameterId) throws DataSetIllegalArgumentException {
    ParamInfo info = find(parameterId);
    if (info == null) {
      throw new DataSetIllegalArgumentException("Unknown parameter id: " + parameterId);
    }
    // Takes the registry spelling, so new Parameter(3) holds "Flow".
    _parameter = info._name;
    _parameterId = parameterId;
  }

  /**
   * Both fields are immutable values, so the copy does not change when the source does.
   */
  public Parameter(Parameter parameter) {
    _parameter = parameter._parameter;
    _parameterId = parameter._parameterId;
  }

  /** Fills the parameter list: the built-in parameters, then any listed in the parameter file. */
  public static synchronized void loadParameters() {
    // Clearing first means a reload rebuilds from scratch. File entries no longer in the file are
    // dropped, and surviving ones may get different ids.
    PARAMETERS.clear();
    // Trailing arguments are aliases, so "Elevation" also resolves to Elev.
    PARAMETERS.add(new ParamInfo(PARAMID_ELEV, "Elev", "ft", "m", "Elevation"));
    PARAMETERS.add(new ParamInfo(PARAMID_STAGE, "Stage", "ft", "m"));
    PARAMETERS.add(new ParamInfo(PARAMID_FLOW, "Flow", "cfs", "cms"));
    PARAMETERS.add(new ParamInfo(PARAMID_STOR, "Stor", "ac-ft", "1000 m3", "Storage"));
    PARAMETERS.add(new ParamInfo(PARAMID_AREARESERVOIR, "Area", "acre", "ha"));
    PARAMETERS.add(new ParamInfo(PARAMID_PRECIP, "Precip", "in", "mm", "Precipitation"));
    PARAMETERS.add(new ParamInfo(PARAMID_TEMP, "Temp", "F", "C", "Temperature"));
    PARAMETERS.add(new ParamInfo(PARAMID_POWER, "Power", "MW", "MW"));
    PARAMETERS.add(new ParamInfo(PARAMID_ENERGY, "Energy", "MWh", "MWh"));
    PARAMETERS.add(new ParamInfo(PARAMID_PERCENT, "%", "%", "%", "Percent"));
    PARAMETERS.add(new ParamInfo(PARAMID_TIMING_OFFSET, "Timing Offset", "hr", "hr"));
    PARAMETERS.add(new ParamInfo(PARAMID_TIMING_PERIOD, "Timing Period", "hr", "hr"));
    // Without the property, only the built-ins are loaded.
    String fileName = System.getProperty(PARAMETER_FILE_KEY);
    if (fileName == null) {
      return;
    }
    try (BufferedReader reader = new BufferedReader(new FileReader(fileName))) {
      String line;
      while ((line = reader.readLine()) != null) {
        // Lines are split on plain commas with no quoting, and fields past the third are ignored.
        String[] parts = line.split(",");
        // Skips short lines, lines starting with #, and names that already resolve. The dash rule
        // counts here, so "Flow-In" is skipped because Flow exists. find takes the lock this
        // thread already holds.
        if (parts.length < 3 || line.trim().startsWith("#") || find(parts[0]) != null) {
          continue;
        }
        // Ids continue from the list size. With the twelve built-ins, the first file parameter
        // gets 112 and the next 113. File entries get no aliases.
        PARAMETERS.add(new ParamInfo(100 + PARAMETERS.size(), parts[0].trim(), parts[1].trim(),
            parts[2].trim()));
      }
    } catch (IOException e) {
      // A missing or unreadable file is only logged, and the entries added before the error stay
      // loaded.
      Logger.getLogger(Parameter.class.getName()).log(Level.WARNING,
          "Cannot read the parameter file " + fileName, e);
    }
  }

  private static synchronized ParamInfo find(String name) {
    if (name == null) {
      return null;
    }
    // Example: " Flow-In " trims to "Flow-In" with base "Flow"; the full text is tried before the
    // base. A leading dash (index 0) keeps the whole text as the base.
    String text = name.trim();
    int dash = text.indexOf('-');
    String base = dash > 0 ? text.substring(0, dash) : text;
    for (ParamInfo info : PARAMETERS) {
      if (info.matches(text) || info.matches(base)) {
        return info;
      }
    }
    return null;
  }

  private static synchronized ParamInfo find(int id) {
    for (ParamInfo info : PARAMETERS) {
      if (info._id == id) {
        return info;
      }
    }
    return null;
  }

  /**
   * Looks up by id, then builds through the name constructor, which resolves the name a second
   * time.
   */
  public static Parameter getParameter(int paramId) throws DataSetIllegalArgumentException {
    ParamInfo info = find(paramId);
    if (info == null) {
      throw new DataSetIllegalArgumentException("Unknown parameter id: " + paramId);
    }
    return new Parameter(info._name);
  }

  /** Returns the name of the parameter of the id, or "" if there is none. */
  public static String getParamString(int paramId) {
    ParamInfo info = find(paramId);
    return info == null ? "" : info._name;
  }

  /** Returns the units of the parameter in the unit system: 1 English, otherwise SI. */
  public static String getUnitsStringForSystem(int paramId, int unitSystem) {
    return units(find(paramId), unitSystem);
  }

  /**
   * The name may carry a dash suffix: ("Flow-In", 1) gives "cfs".
   */
  public static String getUnitsStringForSystem(String parameter, int unitSystem) {
    return units(find(parameter), unitSystem);
  }

  /**
   * Any system other than 1 yields SI units, so 0 or 3 also return the SI string. An unknown
   * parameter yields "".
   */
  private static String units(ParamInfo info, int unitSystem) {
    if (info == null) {
      return "";
    }
    return unitSystem == 1 ? info._englishUnits : info._siUnits;
  }

  /**
   * Returns a new array, so later reloads do not change it.
   */
  public static synchronized String[] getAvailableParameters() {
    String[] names = new String[PARAMETERS.size()];
    for (int ii = 0; ii < names.length; ii++) {
      names[ii] = PARAMETERS.get(ii)._name;
    }
    return names;
  }

  /** Returns the units of this parameter in the unit system: 1 English, otherwise SI. */
  public String getUnitsStringForSystem(int unitSystem) {
    // Looks up by id in the current registry, so after a reload that drops this id it returns "".
    return units(find(_parameterId), unitSystem);
  }

  public String getParameter() {
    return _parameter;
  }

  public int getParameterId() {
    return _parameterId;
  }

  /** Parameters of the same name are equal, so they can key maps (such as rating extents). */
  @Override
  public boolean equals(Object obj) {
    // Compares the stored spelling exactly, so "Flow" and "flow" differ even though both resolve
    // to the same id. hashCode uses the same string so the two stay consistent.
    return obj instanceof Parameter && _parameter.equals(((Parameter) obj)._parameter);
  }

  @Override
  public int hashCode() {
    return _parameter.hashCode();
  }

  @Override
  public String toString() {
    return _parameter;
  }

  private static class ParamInfo {
    final int _id;
    final String _name;
    final String _englishUnits;
    final String _siUnits;
    final String[] _aliases;

    ParamInfo(int id, String name, String englishUnits, String siUnits, String... aliases) {
      _id = id;
      _name = name;
      _englishUnits = englishUnits;
      _siUnits = siUnits;
      _aliases = aliases;
    }

    /**
     * Case-insensitive against the name and each alias. A null name never matches, and an entry
     * built with no aliases has an empty array.
     */
    boolean matches(String name) {
      if (_name.equalsIgnoreCase(name)) {
        return true;
      }
      for (String alias : _aliases) {
        if (alias.equalsIgnoreCase(name)) {
          return true;
        }
      }
      return false;
    }
  }
}
