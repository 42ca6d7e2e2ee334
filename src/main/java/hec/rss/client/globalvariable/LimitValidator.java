/*
 * Validates one scalar entry: isValid turns the text and each applied limit into a Comparable of
 * the same kind, compares them, and on the first failure shows a warning and returns false.
 * toComparable does the conversion per ScalarDataType, turning any parse error into null, and
 * indexOf maps day and month names to positions.
 */
package hec.rss.client.globalvariable;

import hec.rss.model.DayNames;
import hec.rss.model.globalvariable.MonthNames;
import hec.rss.model.globalvariable.ScalarDataType;

import java.awt.Component;
import java.time.LocalDate;
import java.time.LocalTime;

import javax.swing.JOptionPane;

/**
 * Checks a scalar value against its type and its minimum and maximum; a failed check is told
 * to the user over the given component.
 *
 * Numbers, times (minutes), and day or month names (by their position) compare as numbers;
 * dates compare as dates. A limit that is null, or not applied, is not checked.
 */
class LimitValidator
{
	private Component _parent;
	private String _value;
	private Object _min;
	private Object _max;
	private ScalarDataType _type;
	private boolean _applyMin;
	private boolean _applyMax;

	LimitValidator(Component parent, String value, Object min, Object max, ScalarDataType type, boolean applyMin,
			boolean applyMax)
	{
		_parent = parent;
		_value = value;
		_min = min;
		_max = max;
		_type = type;
		_applyMin = applyMin;
		_applyMax = applyMax;
	}

	boolean isValid()
	{
		// A value that does not parse fails before any limit is looked at.
		Comparable value = toComparable(_value);
		if (value == null)
		{
			return fail("\"" + _value + "\" is not a valid " + _type + " value.");
		}
		Comparable min = _applyMin ? toComparable(_min) : null;
		Comparable max = _applyMax ? toComparable(_max) : null;
		// A limit is compared only when it converted to the same class as the value; a limit of
		// another kind, such as a Boolean against a number, is passed over.
		if (min != null && min.getClass() == value.getClass() && value.compareTo(min) < 0)
		{
			return fail(_value + " is less than the minimum " + _min + ".");
		}
		if (max != null && max.getClass() == value.getClass() && value.compareTo(max) > 0)
		{
			return fail(_value + " is greater than the maximum " + _max + ".");
		}
		return true;
	}

	private boolean fail(String message)
	{
		JOptionPane.showMessageDialog(_parent, message, "Invalid Value", JOptionPane.WARNING_MESSAGE);
		return false;
	}

	/**
	 * The value or limit in a comparable form for the type, or null when it does not parse.
	 */
	private Comparable toComparable(Object o)
	{
		if (o == null)
			return null;
		if (o instanceof Number)
			return ((Number)o).doubleValue();
		if (o instanceof Comparable && !(o instanceof String))
			return (Comparable)o;
		String s = o.toString().trim();
		try
		{
			switch (_type)
			{
				case INTEGER:
					// Integers are widened to double to match numeric limits; "7.5" fails parseInt
					// here, so the value is rejected.
					return (double)Integer.parseInt(s);
				case DOUBLE:
					return Double.parseDouble(s);
				case BOOLEAN:
					// Only true or false, in any case, parse; "yes" gives null and the value
					// fails.
					return "true".equalsIgnoreCase(s) || "false".equalsIgnoreCase(s) ? Boolean.valueOf(s) : null;
				case DATE:
				case SEASONAL_DATE:
					// Dates must be in ISO year-month-day form; any other form throws and gives
					// null.
					return LocalDate.parse(s);
				case TIME:
					// Times become whole minutes after midnight: "06:30" gives 390.0, and seconds
					// are dropped by the integer division.
					return (double)(LocalTime.parse(s).toSecondOfDay() / 60);
				case DAYOFWEEK:
					return indexOf(DayNames.DAYS, s);
				case MONTHOFYEAR:
					return indexOf(MonthNames.MONTHS, s);
				default:
					// Other types compare as trimmed strings.
					return s;
			}
		}
		catch (RuntimeException e)
		{
			return null;
		}
	}

	/**
	 * Case-blind position of s among the names, as a Double so it compares with numeric limits;
	 * null when s is not found.
	 */
	private static Double indexOf(String[] names, String s)
	{
		for (int i = 0; i < names.length; i++)
		{
			if (names[i].equalsIgnoreCase(s))
				return (double)i;
		}
		return null;
	}
}
