/*
 * Holds fixed tool-tip strings; each method returns the same text on every call.
 */
package hec.cwmsVue;

/**
 * The tool-tip texts that tell how a column filter is written, one per kind of column.
 */
public class FilterToolTips
{
	/**
	 * The constructor is private, so no instance is made; every member is static.
	 */
	private FilterToolTips()
	{
	}

	/** Text columns. */
	public static String forText()
	{
		return "Filter: text contained in the value; * matches any characters, ? one character, \"\" an empty value";
	}

	/** Number columns. */
	public static String forNumber()
	{
		return "Filter: a number, or <number or >number for values below or above it";
	}

	/** Interval and duration columns. */
	public static String forInterval()
	{
		// The same text serves both interval and duration columns.
		return "Filter: pick from the list, or <value or >value for shorter or longer ones";
	}

	/** Date columns. */
	public static String forDate()
	{
		return "Filter: a date, or t-1d, t+6h from now; <date or >date for before or after it";
	}
}
