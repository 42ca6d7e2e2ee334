// Stand-in for hec.lang.Logger of the outside HEC library (not served by any registry).
package hec.lang;

/**
 * Tells whether debugging output is on for an area of the code. An area is on when the system
 * property "debug" lists it (comma separated) or says "all", or when "debug.<area>" is true.
 */
public class Logger
{
	private Logger()
	{
	}

	public static boolean canDebug(String area)
	{
		if (Boolean.getBoolean("debug." + area))
		{
			return true;
		}
		String areas = System.getProperty("debug");
		if (areas == null)
		{
			return false;
		}
		for (String name : areas.split(","))
		{
			if (name.trim().equalsIgnoreCase(area) || name.trim().equalsIgnoreCase("all"))
			{
				return true;
			}
		}
		return false;
	}
}
