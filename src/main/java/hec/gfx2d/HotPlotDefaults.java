/*
 * Plot defaults with an 11-point bold title font and a 9-point axis font; everything else comes
 * from PlotDefaults.
 */
package hec.gfx2d;

import java.awt.Font;

/**
 * Defaults for small plots inside editors: smaller fonts.
 */
public class HotPlotDefaults extends PlotDefaults
{
	public HotPlotDefaults()
	{
		titleFont = new Font("Dialog",Font.BOLD,11);
		axisFont = new Font("Dialog",Font.PLAIN,9);
	}
}
