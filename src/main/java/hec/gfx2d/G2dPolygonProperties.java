/*
 * Plain settings for drawing a polygon, with a setter for each public field. By default only a
 * black outline is drawn, since drawBackground starts false.
 */
package hec.gfx2d;

import java.awt.Color;

/**
 * How a polygon is drawn: outline, background colour and fill pattern, and opacity.
 */
public class G2dPolygonProperties implements Cloneable
{
	public boolean drawBackground = false;
	public Color lineColor = Color.black;
	public Color backgroundColor = Color.lightGray;
	/**
	 * 0 means a solid fill in G2dPolygon.
	 */
	public int backgroundFill = 0;
	public float alphaComposite = 1f;

	public G2dPolygonProperties()
	{
	}

	public void setDrawBackground(boolean draw)
	{
		drawBackground = draw;
	}

	public void setLineColor(Color color)
	{
		lineColor = color;
	}

	public void setBackgroundColor(Color color)
	{
		backgroundColor = color;
	}

	public void setBackgroundFill(int fill)
	{
		backgroundFill = fill;
	}

	public void setAlphaComposite(float alpha)
	{
		alphaComposite = alpha;
	}
}
