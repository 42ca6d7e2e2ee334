/*
 * Pairs a colour that can be replaced in place with a distance value fixed at construction. The
 * colour dialog's buttons replace the colour while the distance stays the same.
 */
package hec.gfx2d.swing.charts.color;

import java.awt.Color;

/**
 * One band of a banded colour contour: its colour from the given distance (value) on.
 */
public class BandedColor
{
	private Color _color;
	private final double _dist;

	public BandedColor(Color color,double dist)
	{
		_color = color;
		_dist = dist;
	}

	public Color getColor()
	{
		return _color;
	}

	public void setColor(Color color)
	{
		_color = color;
	}

	public double getDist()
	{
		return _dist;
	}
}
