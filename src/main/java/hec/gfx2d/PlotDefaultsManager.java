/*
 * One static PlotDefaults shared by every panel; a null argument resets it to fresh defaults, so
 * getDefaults never returns null.
 */
package hec.gfx2d;

/**
 * Holds the plot defaults that panels use when they are configured.
 */
public class PlotDefaultsManager
{
	private static PlotDefaults _defaults = new PlotDefaults();

	public static PlotDefaults getDefaults()
	{
		return _defaults;
	}

	public static void setDefaults(PlotDefaults defaults)
	{
		_defaults = defaults == null ? new PlotDefaults() : defaults;
	}
}
