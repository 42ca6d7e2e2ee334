/*
 * Draws a time series as a line scaled to fit inside a bordered white icon. Values at or below
 * MISSING, and NaN values, are skipped both when finding the value range and when plotting.
 */
package hec.dssmapgui.client;

import hec.gfx2d.PlotIconBase;
import hec.io.TimeSeriesContainer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

/**
 * A thumbnail plot icon: the line of a time series' values, scaled to the icon.
 */
public class ThumbnailPlot extends PlotIconBase
{
	static final double MISSING = -3.402823466E38;

	protected TimeSeriesContainer _tsc;
	protected Color _lineColor = Color.BLUE;

	public ThumbnailPlot(TimeSeriesContainer tsc)
	{
		_tsc = tsc;
	}

	public TimeSeriesContainer getTimeSeries()
	{
		return _tsc;
	}

	/** The least and greatest value not missing; null when there is none */
	public double[] getValueRange()
	{
		double min = Double.MAX_VALUE;
		double max = -Double.MAX_VALUE;
		for (int i=0; _tsc != null && _tsc.values != null && i<_tsc.values.length; i++)
		{
			double v = _tsc.values[i];
			if (v <= MISSING || Double.isNaN(v))
				continue;
			min = Math.min(min, v);
			max = Math.max(max, v);
		}
		// When no value is usable, min stays above max and the result is null.
		return min > max ? null : new double[] {min, max};
	}

	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		int w = getIconWidth();
		int h = getIconHeight();
		g.setColor(Color.WHITE);
		g.fillRect(x, y, w, h);
		g.setColor(_selected ? Color.RED : Color.BLACK);
		g.drawRect(x, y, w - 1, h - 1);
		double[] range = getValueRange();
		int n = _tsc == null || _tsc.values == null ? 0 : _tsc.values.length;
		// With fewer than two values there is nothing to join, and the x step would divide by
		// zero.
		if (range == null || n < 2)
			return;
		// A flat series gets a span of 1, so every point sits on the bottom row instead of
		// dividing by zero.
		double span = range[1] > range[0] ? range[1] - range[0] : 1.0;
		g.setColor(_lineColor);
		int px = -1;
		int py = -1;
		for (int i=0; i<n; i++)
		{
			double v = _tsc.values[i];
			if (v <= MISSING || Double.isNaN(v))
			{
				// Resetting the previous point breaks the line across a skipped value instead of
				// bridging it.
				px = -1;
				continue;
			}
			int cx = x + 1 + (int)Math.round((w - 3) * i / (double)(n - 1));
			int cy = y + h - 2 - (int)Math.round((h - 3) * (v - range[0]) / span);
			if (px >= 0)
				g.drawLine(px, py, cx, cy);
			px = cx;
			py = cy;
		}
	}
}
