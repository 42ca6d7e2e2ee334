/*
 * Drawing attributes for the time series location layer, named "Time Series Icons", with one extra
 * flag, SHOWN, that starts true so a new layer is visible until setShown(false).
 */
package hec.dssmapgui.client;

import hec.map.ModelDrawingAttributeSet;

/**
 * The drawing attributes of the time series location layer ("Time Series Icons"): whether the
 * layer is shown at all, and which of its elements are.
 */
public class DmgTsLocationAttributeSet extends ModelDrawingAttributeSet
{
	public static final String SHOWN = "shown";

	public DmgTsLocationAttributeSet()
	{
		super("Time Series Icons");
		setAttribute(SHOWN, true);
	}

	public boolean isShown()
	{
		return isAttributeShown(SHOWN);
	}

	public void setShown(boolean shown)
	{
		setAttribute(SHOWN, shown);
	}
}
