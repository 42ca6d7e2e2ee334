/*
 * Parses scalar text into a typed value and builds the C and E pathname parts of global variable
 * records from a table's parameters or the variable type.
 */
package hec.rss.model.globalvariable;

import hec.heclib.util.HecTime;
import hec.model.RunTimeStep;
import hec.model.RunTimeWindow;

/**
 * Helpers of global variables: the typed value of a scalar's text, and the DSS pathname parts
 * of the records of global variables.
 */
public class GlobalVariableUtil {

	/**
	 * Returns the value of the text as the data type (Integer, Boolean, Double, or an Integer
	 * day, month or time for the date types), or null when the text is not of the type.
	 * The step and window are not needed by these types.
	 */
	public static Object getScalarValueAsType(RunTimeStep step, RunTimeWindow rtw, String value, ScalarDataType type) {
		if (value == null || type == null)
			return null;
		// Trimmed so padded text such as " 5 " still parses.
		String text = value.trim();
		try {
			switch (type) {
				case INTEGER:
				case DAYOFWEEK:
				case MONTHOFYEAR:
					// Whole numbers only: "5.0" throws NumberFormatException and ends in null.
					return Integer.valueOf(text);
				case BOOLEAN:
					// Checked first because Boolean.valueOf gives false for any other text, which
					// would hide bad input.
					if (text.equalsIgnoreCase("true") || text.equalsIgnoreCase("false"))
						return Boolean.valueOf(text);
					return null;
				case DOUBLE:
					return Double.valueOf(text);
				default:
					HecTime time = new HecTime();
					// HecTime.set returning 0 is taken as success, and the result is the time's
					// integer value.
					return time.set(text) == 0 ? Integer.valueOf(time.value()) : null;
			}
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Returns the C part of a table's record: its independent and dependent parameters.
	 */
	public static String getTableCPart(TableGlobalVariable table) {
		String z = table.getZParameter();
		// X "Elev", Z "Month" and Y "Flow" give "Elev-Month-Flow"; with no Z, "Elev-Flow".
		return table.getXParameter() + "-" + (z == null ? "" : z + "-") + table.getYParameter();
	}

	public static String getScalarEPart(ScalarGlobalVariable variable) {
		return GlobalVariableType.SCALAR.toString();
	}

	public static String getStringEPart(StringGlobalVariable variable) {
		return GlobalVariableType.STRING.toString();
	}
}
