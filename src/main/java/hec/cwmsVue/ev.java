package hec.cwmsVue;

/**
 * The tool-tip texts that tell how a column filter is written, one per kind of column.
 */
public class ev
{
	private ev()
	{
	}

	/** Text columns. */
	public static String a()
	{
		return "Filter: text contained in the value; * matches any characters, ? one character, \"\" an empty value";
	}

	/** Number columns. */
	public static String b()
	{
		return "Filter: a number, or <number or >number for values below or above it";
	}

	/** Interval and duration columns. */
	public static String c()
	{
		return "Filter: pick from the list, or <value or >value for shorter or longer ones";
	}

	/** Date columns. */
	public static String d()
	{
		return "Filter: a date, or t-1d, t+6h from now; <date or >date for before or after it";
	}
}
