/*
 * On every paint it asks the data for the visible span, converts both ends to pixels through the
 * scale and fills a translucent band over the full visible height. Nothing is drawn while the span
 * is null.
 */
package hec.dataui.tx.awt;

import hec.geometry.Scale;
import hec.gfx2d.G2dGlyph;
import hec.gfx2d.Viewport;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Shades the span of time whose rows the table shows.
 */
public class ScrollViewGlyph extends G2dGlyph
{
	/**
	 * An alpha of 60 out of 255 keeps the curves beneath the band visible.
	 */
	private static final Color SHADE = new Color(255, 255, 0, 60);

	private final ScrollViewData _scrollViewData;

	public ScrollViewGlyph(Viewport view, ScrollViewData scrollViewData, Scale scale)
	{
		super(view, scrollViewData, scale);
		_scrollViewData = scrollViewData;
	}

	@Override
	public void draw(Graphics g)
	{
		double[] span = _scrollViewData.getTimeSpan();
		if (span == null)
		{
			return;
		}
		Rectangle area = getVisibleRect();
		int x1 = _scale.e2x(span[0]);
		int x2 = _scale.e2x(span[1]);
		// The previous colour is restored so later drawing on the same Graphics is not tinted.
		Color color = g.getColor();
		g.setColor(SHADE);
		// min and abs cover an x2 left of x1; the +1 keeps a span of a single time one pixel wide.
		g.fillRect(Math.min(x1, x2), area.y, Math.abs(x2 - x1) + 1, area.height);
		g.setColor(color);
	}
}
