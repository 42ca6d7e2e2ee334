/*
 * Public fields set the fonts, plot background and grid look; Viewport reads the background, axis
 * font and grid settings whenever it paints.
 */
package hec.gfx2d;

import java.awt.Color;
import java.awt.Font;

/**
 * The look new plots start with: fonts and colours.
 */
public class PlotDefaults
{
	public Font titleFont = new Font("Dialog",Font.BOLD,14);
	public Font axisFont = new Font("Dialog",Font.PLAIN,11);
	public Color plotBackground = Color.white;
	public Color gridColor = new Color(220,220,220);
	public boolean drawGrid = true;

	public PlotDefaults()
	{
	}
}
