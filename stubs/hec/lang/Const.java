// Stand-in for hec.lang.Const of the outside HEC library (not served by any registry).
package hec.lang;

/**
 * The store rules for writing time series to the database, and the system settings that pick
 * them. A program's settings are the system properties "<key>.regularStoreRule",
 * "<key>.irregularStoreRule", "<key>.regularOverrideProtection" and
 * "<key>.irregularOverrideProtection".
 */
public class Const
{
	// A rule's number is its index.
	private static final String[] STORE_RULES = {"Delete Insert", "Replace All", "Do Not Replace",
		"Replace Missing Values Only", "Replace With Non Missing"};

	private Const()
	{
	}

	public static String getSystemRegularStoreRule(String key, String defaultRule)
	{
		return System.getProperty(key + ".regularStoreRule", defaultRule);
	}

	public static String getSystemIrregularStoreRule(String key, String defaultRule)
	{
		return System.getProperty(key + ".irregularStoreRule", defaultRule);
	}

	public static boolean getSystemRegularOverrideProtection(String key, boolean defaultValue)
	{
		String value = System.getProperty(key + ".regularOverrideProtection");
		return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
	}

	public static boolean getSystemIrregularOverrideProtection(String key, boolean defaultValue)
	{
		String value = System.getProperty(key + ".irregularOverrideProtection");
		return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
	}

	/**
	 * Returns the number of a store rule (case ignored), or -1 if there is no such rule.
	 */
	public static int getRuleNumber(String rule)
	{
		for (int i = 0; i < STORE_RULES.length; i++)
		{
			if (STORE_RULES[i].equalsIgnoreCase(rule == null ? "" : rule.trim()))
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the store rule of a number, or null if there is no such rule.
	 */
	public static String getRule(int number)
	{
		return number >= 0 && number < STORE_RULES.length ? STORE_RULES[number] : null;
	}
}
