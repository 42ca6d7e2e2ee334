package hec.metvue.util.util;

import hec.data.Units;
import hec.data.UnitsConversionException;

/**
 * Utility class to hold the two HEC unit families SI and English, along with an
 * id value and english name.
 */
@Deprecated
public enum UNITFAMILY {

	/** SI Units, id:2 */
	metric(2, "SI"),
	/** English Units, id:1 */
	english(1, "English");

	private int _hecEquivId;
	private String _hecEquivName;

	private UNITFAMILY(int hecEquivID_, String hecEquivNane_) {
		_hecEquivId = hecEquivID_;
		_hecEquivName = hecEquivNane_;
	}

	/**
	 * Returns the constant names ("metric", "english") in declaration order, not the HEC names
	 * "SI" and "English".
	 */
	public static String[] getStrings() {
		String[] str = new String[values().length];
		for (int i = 0; i < values().length; i++) {
			str[i] = values()[i].toString();
		}
		return str;
	}

	/**
	 * Only id 2 (metric) and id 1 (english) are recognised; any other id returns null, so callers
	 * must check the result.
	 */
	public static UNITFAMILY getUnitFamilyFromHecEquiv(int id_) {
		if (id_ == UNITFAMILY.metric.getHecEquivId()) {
			return UNITFAMILY.metric;
		} else if (id_ == UNITFAMILY.english.getHecEquivId()) {
			return UNITFAMILY.english;
		}
		return null;
	}

	/**
	 * get the units ID format needed by hec units API functions
	 * 
	 * @return ID
	 */
	public int getHecEquivId() {
		return _hecEquivId;
	}

	/**
	 * get the unit system name needed by hec units API functions
	 * 
	 * @return unit system name
	 */
	public String getHecEquivName() {
		return _hecEquivName;
	}

	/**
	 * gets the preferred units in the given unit family for the given units
	 * 
	 * @param unitsFamily_
	 *            - unit system name, "English" or "SI"
	 * @param currentUnits_
	 *            - units to translate
	 * @return preferred units, or null if the family is unknown or no
	 *         translation exists
	 */
	public static String getPreferredUnitTranslation(String unitsFamily_, String currentUnits_) {
		// unitsFamily_ must not be null. The match ignores case, so "si" or "ENGLISH" are
		// accepted; any other family returns null before Units is consulted.
		if (!unitsFamily_.equalsIgnoreCase(UNITFAMILY.english.getHecEquivName())
				&& !unitsFamily_.equalsIgnoreCase(UNITFAMILY.metric.getHecEquivName())) {
			return null;
		}
		// The branches below compare the result of Units.getBestMatch, not currentUnits_ as given.
		String currentUnitName = Units.getBestMatch(currentUnits_);
		// Length units use fixed pairs: inch and millimetre, foot and metre, mile and kilometre.
		// Centimetre becomes inch in English but stays centimetre in SI, so the pairing is not
		// symmetric.
		if (currentUnitName.equals(UnitNames.INCH_NAME)) {
			if (unitsFamily_.equalsIgnoreCase(UNITFAMILY.english.getHecEquivName())) {
				return UnitNames.INCH_NAME;
			} else if (unitsFamily_.equalsIgnoreCase(UNITFAMILY.metric.getHecEquivName())) {
				return UnitNames.MILLIMETER_NAME;
			}
		} else if (currentUnitName.equals(UnitNames.FOOT_NAME)) {
			if (unitsFamily_.equalsIgnoreCase(UNITFAMILY.english.getHecEquivName())) {
				return UnitNames.FOOT_NAME;
			} else if (unitsFamily_.equalsIgnoreCase(UNITFAMILY.metric.getHecEquivName())) {
				return UnitNames.METER_NAME;
			}
		} else if (currentUnitName.equals(UnitNames.MILE_NAME)) {
			if (unitsFamily_.equalsIgnoreCase(UNITFAMILY.english.getHecEquivName())) {
				return UnitNames.MILE_NAME;
			} else if (unitsFamily_.equalsIgnoreCase(UNITFAMILY.metric.getHecEquivName())) {
				return UnitNames.KILOMETER_NAME;
			}
		} else if (currentUnitName.equals(UnitNames.MILLIMETER_NAME)) {
			if (unitsFamily_.equalsIgnoreCase(UNITFAMILY.english.getHecEquivName())) {
				return UnitNames.INCH_NAME;
			} else if (unitsFamily_.equalsIgnoreCase(UNITFAMILY.metric.getHecEquivName())) {
				return UnitNames.MILLIMETER_NAME;
			}
		} else if (currentUnitName.equals(UnitNames.CENTIMETER_NAME)) {
			if (unitsFamily_.equalsIgnoreCase(UNITFAMILY.english.getHecEquivName())) {
				return UnitNames.INCH_NAME;
			} else if (unitsFamily_.equalsIgnoreCase(UNITFAMILY.metric.getHecEquivName())) {
				return UnitNames.CENTIMETER_NAME;
			}
		} else if (currentUnitName.equals(UnitNames.METER_NAME)) {
			if (unitsFamily_.equalsIgnoreCase(UNITFAMILY.english.getHecEquivName())) {
				return UnitNames.FOOT_NAME;
			} else if (unitsFamily_.equalsIgnoreCase(UNITFAMILY.metric.getHecEquivName())) {
				return UnitNames.METER_NAME;
			}
		} else if (currentUnitName.equals(UnitNames.KILOMETER_NAME)) {
			if (unitsFamily_.equalsIgnoreCase(UNITFAMILY.english.getHecEquivName())) {
				return UnitNames.MILE_NAME;
			} else if (unitsFamily_.equalsIgnoreCase(UNITFAMILY.metric.getHecEquivName())) {
				return UnitNames.KILOMETER_NAME;
			}

		}
		// Any other unit is handed to Units; a UnitsConversionException means there is no
		// translation and yields null.
		try {
			return Units.getUnitsInUnitSystem(unitsFamily_, currentUnitName);
		} catch (UnitsConversionException e) {
			// no translation available
		}
		return null;
	}

}
