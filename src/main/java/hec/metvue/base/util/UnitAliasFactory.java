package hec.metvue.base.util;

import hec.data.Parameter;
import hec.data.Units;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.prefs.Preferences;

/**
 * Handles definitions for unit aliases
 */
public class UnitAliasFactory {
   
   /**
    * Maps a base unit to the unit string shown in its place. initAliases seeds each entry with the
    * unit itself, and TreeMap keeps keys sorted for saving and copying.
    */
   private static final NavigableMap<String,String> englishAliases = new TreeMap<>();
   private static final NavigableMap<String,String> siAliases = new TreeMap<>();
   /**
    * Units with at least one alias. These sets only grow, since nothing clears them.
    */
   private static final Set<String> englishUnits = new HashSet<>();
   private static final Set<String> siUnits = new HashSet<>();
   
   /**
    * Loads user settings for unit aliases from the preferences object
    * @param prefs The preferences object
    */
   public static void load(Preferences prefs) {
      // initAliases runs first so the key set exists. It also resets every collected unit to map
      // to itself, discarding aliases set since the last load.
      initAliases();
      if(prefs == null) {
         return;
      }

      Preferences englishPrefs = prefs.node("English");

      if(englishPrefs != null) {
         for(String base : englishAliases.keySet()) {
            // Only existing keys are read, so preference entries for other units are ignored.
            // Replacing a value is not a structural change, so putting while iterating keySet is
            // allowed.
            englishAliases.put(base, englishPrefs.get(base, englishAliases.get(base)));
         }
      }

      Preferences siPrefs = prefs.node("SI");
      if(siPrefs != null) {
         for(String base : siAliases.keySet()) {
            siAliases.put(base, siPrefs.get(base, siAliases.get(base)));
         }
      }
   }   

   /**
    * Saves user settings for unit aliases to preferences
    * @param prefs The preferences object
    */
   public static void save(Preferences prefs) {
      if(prefs == null) {
         return;
      }
      Preferences englishPrefs = prefs.node("English");

      // Every entry is written, including those that still map a unit to itself.
      for(String base : englishAliases.keySet()) {
         englishPrefs.put(base, englishAliases.get(base));
      }

      Preferences siPrefs = prefs.node("SI");

      for(String base : siAliases.keySet()) {
         siPrefs.put(base, siAliases.get(base));
      }
   }

   /**
    * Returns a copy of the current default aliases for the specified unit system
    * @param which The unit system (1 English, 2 SI)
    * @return A copy of the current default aliases for the specified unit system
    */
   public static Map<String,String> getCopyOfPreferredAliases(int which) {
      // Lazy initialization is keyed on the English map only.
      if(englishAliases.isEmpty()) {
         initAliases();
      }

      // Callers get a separate map, so their edits do not reach the stored aliases. A which other
      // than 1 or 2 yields an empty map.
      NavigableMap<String,String> preferredAliases = new TreeMap<>();
      if(1 == which) {
         for(String unit : englishAliases.keySet()) {
            preferredAliases.put(unit, englishAliases.get(unit));
         }
      }
      if(2 == which) {
         for(String unit : siAliases.keySet()) {
            preferredAliases.put(unit, siAliases.get(unit));
         }
      }

      return preferredAliases;
   }

   /**
    * Sets the default aliases for the specified unit system
    * @param which The unit system (1 English, 2 SI)
    * @param newDefaults The new default aliases for the units
    */
   public static void updatePreferredAliases(int which, Map<String, String> newDefaults) {
      if(newDefaults == null){
         return;
      }
      if(1 == which) {
         updateAliases(englishAliases, newDefaults);
      }
      if(2 == which) {
         updateAliases(siAliases, newDefaults);
      }
   }   

   private static void updateAliases(Map<String, String> targetAliases, Map<String, String> newDefaults) {
      for(String unit : newDefaults.keySet()) {
         // Units not already present are ignored. setAsPreferredAlias is the method that adds new
         // keys.
         if(targetAliases.containsKey(unit)) {
            targetAliases.put(unit, newDefaults.get(unit));
         }
      }
   }   

   private static void initAliases() {
      
      // Add aliases from all aliasable parameters
      for(String param : getAliasableParameters()) {
         // English Units
         String units = Units.getBestMatch(Parameter.getUnitsStringForSystem(param, 1));
         // The option list always includes the unit itself, so a length above 1 means it has at
         // least one alias.
         if(getAliasOptionsForUnit(units).length > 1) {
            englishUnits.add(units);
         }
         // Units convertible to the parameter's unit join the set under the same alias test.
         for(String unit : (List<String>) (List) Units.getAllUnitsThatCanConvertTo(units, "English")) {
            if(getAliasOptionsForUnit(unit).length > 1) {
               englishUnits.add(unit);
            }
         }
         // Metric Units
         units = Units.getBestMatch(Parameter.getUnitsStringForSystem(param, 2));
         if(getAliasOptionsForUnit(units).length > 1) {
            siUnits.add(units);
         }
         for(String unit : (List<String>) (List) Units.getAllUnitsThatCanConvertTo(units, "SI")) {
            if(getAliasOptionsForUnit(unit).length > 1) {
               siUnits.add(unit);
            }
         }
      }

      // English Units
      for(String unit : englishUnits) {
         // Every collected unit starts as its own alias.
         englishAliases.put(unit, unit);
      }
      // Metric Units
      for(String unit : siUnits) {
         siAliases.put(unit, unit);
      }
   }   
   
   /**
    * Returns the preferred units for displaying this unit
    * @param units The currently selected units
    * @return The preferred units
    */
   public static String getPreferredUnits(String units) {
      if(englishAliases.isEmpty()){
         initAliases();
      }
      int system = Units.getUnitSystemForUnits(units);
      // The English lookup needs the exact string as a key. Otherwise the input is returned
      // unchanged.
      if(1 == system && englishAliases.containsKey(units)) {
         return englishAliases.get(units);
      } else if(2 == system && siAliases.containsKey(Units.getBestMatch(units))) {
         // The SI lookup goes through getBestMatch and needs that match as a key.
         return siAliases.get(Units.getBestMatch(units));
      }

      return units;
   }

   /**
    * Gets the set of aliasable params
    */
   private static Set<String> getAliasableParameters() {
      Set<String> aliasableParams = new HashSet<>();
      aliasableParams.addAll(Arrays.asList(Parameter.getAvailableParameters()));

      // Excluded parameters never contribute units to the alias maps.
      aliasableParams.removeAll(getExcludedParameters());
      return aliasableParams;
   }
   
   /**
    * Gets the set of parameters to exclude from aliasing
    * @return The set of parameters to exclude from aliasing
    */
   private static Set<String> getExcludedParameters() {
      Set<String> excludedParams = new HashSet<>();
      excludedParams.add("Area-Basin");
      excludedParams.add("Area-Impacted");
      excludedParams.add("Area-Reservoir");
      excludedParams.add("Area-Surface");
      excludedParams.add("Code");
      excludedParams.add("Conc");
      excludedParams.add("Conc-Salinity");
      excludedParams.add("Cond");
      excludedParams.add("Count");
      excludedParams.add("Currency");
      excludedParams.add("Dist");
      excludedParams.add("Fish");
      excludedParams.add("GrowthRate");
      excludedParams.add("Opening");
      excludedParams.add("Power");
      excludedParams.add("Ratio");
      excludedParams.add("SpinRate");
      excludedParams.add("Stage");
      excludedParams.add("Thick");
      excludedParams.add("Timing");
      excludedParams.add("Travel");
      excludedParams.add("Turb");
      excludedParams.add("TurbF");
      excludedParams.add("TurbJ");
      excludedParams.add("TurbN");
      excludedParams.add("Volt");
      excludedParams.add("pH");
      excludedParams.add("Coeff");
      excludedParams.add("RateOfRise");
      excludedParams.add("FlowPerArea");
      excludedParams.add("Stor");
      excludedParams.add("SedLoad");
      excludedParams.add("Bottom");
      excludedParams.add("Sed-Size");
      excludedParams.add("Growth");
      excludedParams.add("Susp Solid");
      excludedParams.add("Shade Frac");
      excludedParams.add("Width");
      excludedParams.add("Deposition");
      excludedParams.add("Extinction");
      excludedParams.add("InitDef");
      excludedParams.add("Penalty");
      excludedParams.add("Length");
      return excludedParams;
   }

   /**
    * Returns the list of alias options for the specified base units
    * @param baseUnitString The base unit string
    * @return The list of alias options for the specified base units
    */
   public static String[] getAliasOptionsForUnit(String baseUnitString) {
      // Null gives an empty array, which the length > 1 tests treat as having no aliases.
      if(null == baseUnitString) {
         return new String[]{};
      }

      String baseUnit = Units.getBestMatch(baseUnitString);
      // TreeSet sorts and removes duplicates, so the base unit appears once among its aliases.
      Set<String> list = new TreeSet<>();
      list.add(baseUnit);
      for(int i = 0; i < Units.getAliasesForUnits(baseUnit).length; i++) {
         list.add(Units.getAliasesForUnits(baseUnit)[i]);
      }
      return list.toArray(new String[list.size()]);
   }

   /**
    * Adds the specified units to the list if needed and sets it as
    * the default for that unit system
    * @param newUnits The unit to set as the default
    */
   public static void setAsPreferredAlias(String newUnits) {
      if(null == newUnits) {
         return;
      }
      // The alias is stored under the best-match base unit, and a key is added if none exists.
      // Units of any other system are ignored.
      String baseUnits = Units.getBestMatch(newUnits);
      if(null != baseUnits) {
         int unitSystem = Units.getUnitSystemForUnits(baseUnits);
         if(1 == unitSystem) {
            englishAliases.put(baseUnits, newUnits);
         }
         if(2 == unitSystem) {
            siAliases.put(baseUnits, newUnits);
         }
      }
   }
   
}
