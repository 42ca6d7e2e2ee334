/*
 * Draws a bar icon for one value: the bar rises from the bottom according to the value's band and
 * takes that band's colour. With no value set (NaN), only the white box and the border show.
 */
package hec.dssmapgui.client;

import hec.gfx2d.PlotIconBase;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

/**
 * A threshold colour bar icon: the current value of a location drawn as a bar coloured by the
 * threshold band it falls in (thresholds ascending, one colour more than thresholds).
 */
public class ThresholdColorBarContainer extends PlotIconBase
{
	protected double[] _thresholds;
	protected Color[] _colors;
	protected double _value = Double.NaN;

	public ThresholdColorBarContainer(double[] thresholds, Color[] colors)
	{
		_thresholds = thresholds == null ? new double[0] : thresholds;
		_colors = colors;
	}

	public void setValue(double value)
	{
		_value = value;
	}

	public double getValue()
	{
		return _value;
	}

	public double[] getThresholds()
	{
		return _thresholds;
	}

	/** The colour of the band below threshold i, or above the last for i = thresholds */
	public Color getColor(int i)
	{
		return _colors != null && i < _colors.length ? _colors[i] : Color.GRAY;
	}

	/** The band of the value: the number of thresholds it reaches */
	public int band(double value)
	{
		int band = 0;
		// Needs ascending thresholds, and a value equal to a threshold passes it: with {10, 20}, 5
		// is band 0, 10 and 15 are band 1, and 25 is band 2.
		while (band < _thresholds.length && value >= _thresholds[band])
			band++;
		return band;
	}

	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		int w = getIconWidth();
		int h = getIconHeight();
		g.setColor(Color.WHITE);
		g.fillRect(x, y, w, h);
		if (!Double.isNaN(_value))
		{
			int band = band(_value);
			// The fill is (band + 1) of (thresholds + 1) equal parts: h 30 with two thresholds
			// gives 10, 20 or 30 pixels.
			int filled = _thresholds.length == 0 ? h : h * (band + 1) / (_thresholds.length + 1);
			g.setColor(getColor(band));
			g.fillRect(x, y + h - filled, w, filled);
		}
		g.setColor(_selected ? Color.RED : Color.BLACK);
		g.drawRect(x, y, w - 1, h - 1);
	}
}
