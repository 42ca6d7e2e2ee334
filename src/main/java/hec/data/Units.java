/*
 * Holds a fixed table of units, built once by the static initializer, and answers lookups,
 * conversions and unit-system questions from it. Each unit records its kind, its system, a factor
 * and offset to the kind's base unit, and its counterpart in the other system. Names and aliases
 * resolve through find, trying an exact match first and then ignoring case. Conversions pass
 * through the base unit, and only units of the same kind convert. Parameter supplies the units for
 * conversions by parameter id.
 */
package hec.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The units the data sets are stored and shown in: their names, aliases, unit systems
 * (1 English, 2 SI) and the conversions between units of the same kind.
 */
public class Units {

  /**
   * These codes match the 1-English, 2-SI codes Parameter uses for its units.
   */
  private static final int ENGLISH = 1;
  private static final int SI = 2;
  // A unit of both systems (percent, power, time) reports SI as its unit system.
  private static final int BOTH = 3;

  /**
   * UNITS maps each standard name to its unit in table order, for listings. ALIASES maps the
   * standard name and every alias, for lookups. A later add with the same key replaces the earlier
   * entry.
   */
  private static final Map<String, Unit> UNITS = new LinkedHashMap<>();
  private static final Map<String, Unit> ALIASES = new LinkedHashMap<>();

  static {
    // name, kind, system, factor to the kind's base unit, offset, the unit of the other system,
    // aliases. The base units are m, m2, m3, m3/s, C, m/s, W, Wh, s, mm/hr and %.
    add("in", "length", ENGLISH, 0.0254, 0, "mm", "inch", "inches");
    add("ft", "length", ENGLISH, 0.3048, 0, "m", "feet", "foot");
    add("mi", "length", ENGLISH, 1609.344, 0, "km", "mile", "miles");
    add("mm", "length", SI, 0.001, 0, "in", "millimeter", "millimeters", "millimetre", "millimetres");
    add("cm", "length", SI, 0.01, 0, "in", "centimeter", "centimeters", "centimetre", "centimetres");
    add("m", "length", SI, 1, 0, "ft", "meter", "meters", "metre", "metres");
    add("km", "length", SI, 1000, 0, "mi", "kilometer", "kilometers", "kilometre", "kilometres");
    add("ft2", "area", ENGLISH, 0.09290304, 0, "m2", "sq ft", "square feet");
    add("acre", "area", ENGLISH, 4046.8564224, 0, "ha", "acres", "ac");
    add("mi2", "area", ENGLISH, 2589988.110336, 0, "km2", "sq mi", "square miles");
    add("m2", "area", SI, 1, 0, "ft2", "sq m", "square meters");
    add("ha", "area", SI, 10000, 0, "acre", "hectare", "hectares");
    add("km2", "area", SI, 1000000, 0, "mi2", "sq km", "square kilometers");
    add("ft3", "volume", ENGLISH, 0.028316846592, 0, "m3", "cu ft", "cubic feet");
    add("ac-ft", "volume", ENGLISH, 1233.48183754752, 0, "1000 m3", "acre-ft", "acre-feet", "af");
    add("kaf", "volume", ENGLISH, 1233481.83754752, 0, "1000 m3", "1000 ac-ft");
    add("m3", "volume", SI, 1, 0, "ft3", "cu m", "cubic meters");
    add("1000 m3", "volume", SI, 1000, 0, "ac-ft", "1000m3", "tcm");
    add("cfs", "flow", ENGLISH, 0.028316846592, 0, "cms", "ft3/s", "cubic feet per second");
    add("kcfs", "flow", ENGLISH, 28.316846592, 0, "cms", "1000 cfs");
    add("mgd", "flow", ENGLISH, 0.0438126363888889, 0, "cms", "million gallons per day");
    add("cms", "flow", SI, 1, 0, "cfs", "m3/s", "cumecs");
    // The offset is added before scaling: (212 - 32) * 5/9 = 100, so 212 F is 100 C.
    add("F", "temperature", ENGLISH, 5.0 / 9.0, -32, "C", "degF", "deg F", "Fahrenheit");
    add("C", "temperature", SI, 1, 0, "F", "degC", "deg C", "Celsius");
    add("mph", "speed", ENGLISH, 0.44704, 0, "kph", "mi/hr");
    add("ft/s", "speed", ENGLISH, 0.3048, 0, "m/s", "fps");
    add("kph", "speed", SI, 1 / 3.6, 0, "mph", "km/hr");
    add("m/s", "speed", SI, 1, 0, "ft/s", "mps");
    add("in/hr", "rate", ENGLISH, 25.4, 0, "mm/hr", "in/h");
    add("mm/hr", "rate", SI, 1, 0, "in/hr", "mm/h");
    // Units of both systems have no counterpart, which is why getUnitsInUnitSystem returns their
    // own name for them.
    add("kW", "power", BOTH, 1000, 0, null, "kilowatts");
    add("MW", "power", BOTH, 1000000, 0, null, "megawatts");
    add("kWh", "energy", BOTH, 1000, 0, null, "kW-hr");
    add("MWh", "energy", BOTH, 1000000, 0, null, "MW-hr");
    add("GWh", "energy", BOTH, 1000000000, 0, null, "GW-hr");
    add("sec", "time", BOTH, 1, 0, null, "s", "seconds");
    add("min", "time", BOTH, 60, 0, null, "minutes");
    add("hr", "time", BOTH, 3600, 0, null, "hours", "hour");
    add("day", "time", BOTH, 86400, 0, null, "days");
    add("%", "percent", BOTH, 1, 0, null, "percent");
  }

  private static void add(String name, String kind, int system, double factor, double offset,
      String other, String... aliases) {
    // Registers the unit under its standard name in both maps and under each alias in ALIASES
    // only.
    Unit unit = new Unit(name, kind, system, factor, offset, other, aliases);
    UNITS.put(name, unit);
    ALIASES.put(name, unit);
    for (String alias : aliases) {
      ALIASES.put(alias, unit);
    }
  }

  /** Finds a unit by name or alias, exactly first, then ignoring case. */
  private static Unit find(String units) {
    if (units == null) {
      return null;
    }
    String text = units.trim();
    // An exact match wins first. Otherwise the first key in table order that matches ignoring case
    // is used, so "KCFS" finds kcfs.
    Unit unit = ALIASES.get(text);
    if (unit == null) {
      for (Map.Entry<String, Unit> entry : ALIASES.entrySet()) {
        if (entry.getKey().equalsIgnoreCase(text)) {
          return entry.getValue();
        }
      }
    }
    return unit;
  }

  /**
   * Like find, but a null or unknown name throws instead of returning null.
   */
  private static Unit get(String units) throws UnitsConversionException {
    Unit unit = find(units);
    if (unit == null) {
      throw new UnitsConversionException("Unknown units: " + units);
    }
    return unit;
  }

  private static int systemId(String unitSystem) throws UnitsConversionException {
    // Accepts "English", "EN" or "SI" ignoring case; anything else, including null, throws.
    if ("English".equalsIgnoreCase(unitSystem) || "EN".equalsIgnoreCase(unitSystem)) {
      return ENGLISH;
    }
    if ("SI".equalsIgnoreCase(unitSystem)) {
      return SI;
    }
    throw new UnitsConversionException("Unknown unit system: " + unitSystem);
  }

  /** Converts a value between two units of the same kind. */
  public static double convertUnits(double value, String fromUnits, String toUnits)
      throws UnitsConversionException {
    Unit from = get(fromUnits);
    Unit to = get(toUnits);
    // Kinds must match, so converting ft to cfs throws rather than returning a number.
    if (!from._kind.equals(to._kind)) {
      throw new UnitsConversionException("Cannot convert " + fromUnits + " to " + toUnits);
    }
    // Converts to the base unit, then out of it. For 10 ft to m: (10 + 0) * 0.3048 = 3.048 base,
    // then 3.048 / 1 - 0 = 3.048. For 100 C to F: 100 * 1 = 100 base, 100 / (5/9) = 180, and 180
    // minus -32 gives 212.
    double base = (value + from._offset) * from._factor;
    return base / to._factor - to._offset;
  }

  /** Converts a value of a parameter from its units in one unit system to those of another. */
  public static double convertUnits(double value, int paramId, int fromUnitSystem, int toUnitSystem)
      throws UnitsConversionException {
    // The units come from Parameter, so Flow from system 1 to 2 converts cfs to cms: 100 cfs gives
    // about 2.83 cms. An unknown id has no units, and get then throws.
    return convertUnits(value, Parameter.getUnitsStringForSystem(paramId, fromUnitSystem),
        Parameter.getUnitsStringForSystem(paramId, toUnitSystem));
  }

  public static boolean canConvertBetweenUnits(String units1, String units2) {
    Unit unit1 = find(units1);
    Unit unit2 = find(units2);
    // Unknown units never throw here; they just give false.
    return unit1 != null && unit2 != null && unit1._kind.equals(unit2._kind);
  }

  /** Returns the standard name of the units, or "undef" when they are not known. */
  public static String getBestMatch(String units) {
    Unit unit = find(units);
    // Resolves aliases, so "feet" gives "ft".
    return unit == null ? "undef" : unit._name;
  }

  /** Returns the standard name for an alias, or null when it is not known. */
  public static String getUnitsForAlias(String alias) {
    Unit unit = find(alias);
    return unit == null ? null : unit._name;
  }

  public static String[] getAliasesForUnits(String units) {
    Unit unit = find(units);
    // Returns a copy of the aliases only, without the standard name. Unknown units give an empty
    // array.
    return unit == null ? new String[0] : unit._aliases.clone();
  }

  public static String[] getAvailableUnits() {
    // Standard names only, in table order.
    return UNITS.keySet().toArray(new String[0]);
  }

  /** Returns 1 for English units, 2 for SI units (and units of both systems), 0 if unknown. */
  public static int getUnitSystemForUnits(String units) {
    Unit unit = find(units);
    if (unit == null) {
      return 0;
    }
    return unit._system == ENGLISH ? ENGLISH : SI;
  }

  /** Returns the units of the given unit system ("English" or "SI") that match these units. */
  public static String getUnitsInUnitSystem(String unitSystem, String units)
      throws UnitsConversionException {
    int system = systemId(unitSystem);
    Unit unit = get(units);
    // A unit already in the requested system, or in both, returns its own name: ("SI", "feet")
    // gives "m", ("English", "feet") gives "ft", and ("SI", "MW") gives "MW".
    if (unit._system == system || unit._system == BOTH) {
      return unit._name;
    }
    return unit._other;
  }

  /** Returns the units of the given unit system that these units convert to. */
  public static List<String> getAllUnitsThatCanConvertTo(String units, String unitSystem) {
    List<String> list = new ArrayList<>();
    Unit unit = find(units);
    if (unit == null) {
      return list;
    }
    int system;
    try {
      // Unknown units or an unknown system give an empty list instead of an exception.
      system = systemId(unitSystem);
    } catch (UnitsConversionException e) {
      return list;
    }
    // Walks the table in order and includes the unit itself when it is in the system: ("cfs",
    // "English") gives cfs, kcfs, mgd, and ("cfs", "SI") gives cms.
    for (Unit other : UNITS.values()) {
      if (other._kind.equals(unit._kind) && (other._system == system || other._system == BOTH)) {
        list.add(other._name);
      }
    }
    return list;
  }

  /**
   * One table row. The factor and offset turn a value into the kind's base unit as (value +
   * offset) * factor.
   */
  private static class Unit {
    final String _name;
    final String _kind;
    final int _system;
    final double _factor;
    final double _offset;
    final String _other;
    final String[] _aliases;

    Unit(String name, String kind, int system, double factor, double offset, String other,
        String[] aliases) {
      _name = name;
      _kind = kind;
      _system = system;
      _factor = factor;
      _offset = offset;
      _other = other;
      _aliases = aliases;
    }
  }
}
