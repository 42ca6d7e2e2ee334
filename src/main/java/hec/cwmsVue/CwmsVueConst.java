package hec.cwmsVue;

import hec.lang.Const;

/**
 * Provides constants used by the CWms Vue application that need to be set by the user.
 */
public class CwmsVueConst
{
	
	/**
	 * Property key under which CWMSVue looks up its store rule and override protection settings.
	 */
	private final static String CWMSVUE_PROPERTY_KEY = "CWMSVue";
	
	/**
	 * Holds only static lookups, so it is never instantiated.
	 */
	private CwmsVueConst()
	{
		super();
	}
	
	/**
	 * Retrieve the CWMSVue regular store rule, or the irregular store rule as specified by the input value.
	 * 'Delete Insert' is used as the default.
	 * 
	 * @param regular If false, return the system irregular store rule, otherwise retrieve the regular rule
	 * @return Regular or irregular store rule used by CWMSVue
	 */
	public static String getStoreRule(boolean regular)
	{
		// Returned unchanged when no system setting for this key overrides it.
		String rule = "Delete Insert";
		if (regular)
		{
			rule = Const.getSystemRegularStoreRule(CWMSVUE_PROPERTY_KEY, rule);
		}
		else
		{
			rule = Const.getSystemIrregularStoreRule(CWMSVUE_PROPERTY_KEY, rule);
		}
		return rule;
	}

	/**
	 * Retrieve the CWMSVue regular override protection flag, or the irregular flag as specified by the input value.
	 * 
	 * @param regular If false, return the system irregular override protection otherwise retrieve the regular flag
	 * @return Regular or irregular override protection flag used by CWMSVue
	 */
	public static boolean getOverrideProtection(boolean regular)
	{
		// Protection stays on when no system setting for this key overrides it.
		boolean value = true;
		if (regular)
		{
			value = Const.getSystemRegularOverrideProtection(CWMSVUE_PROPERTY_KEY, value);
		}
		else
		{
			value = Const.getSystemIrregularOverrideProtection(CWMSVUE_PROPERTY_KEY, value);
		}
		return value;
	}

}
