/*
 * Draws a bar icon split top to bottom into equal bands, one per quality word, each coloured by
 * qualityClass. NAMES and COLORS are indexed by the class constants, so all three must keep the
 * same order.
 */
package hec.dssmapgui.client;

import hec.gfx2d.PlotIconBase;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

/**
 * A quality colour bar icon: one band per value of a time series, coloured by its quality
 * (unscreened, okay, questionable, rejected, missing).
 */
public class QualityColorBarContainer extends PlotIconBase
{
	public static final int UNSCREENED = 0;
	public static final int OKAY = 1;
	public static final int MISSING = 2;
	public static final int QUESTIONABLE = 3;
	public static final int REJECTED = 4;
	public static final String[] NAMES = {"Unscreened", "Okay", "Missing", "Questionable", "Rejected"};
	public static final Color[] COLORS = {Color.LIGHT_GRAY, Color.GREEN, Color.WHITE, Color.YELLOW, Color.RED};

	protected int[] _quality;

	public QualityColorBarContainer(int[] quality)
	{
		_quality = quality == null ? new int[0] : quality;
	}

	/** The quality class of a quality word: screened bit, then its okay/missing/questionable/rejected bits */
	public static int qualityClass(int quality)
	{
		// The tests run in a fixed order, so the first match wins: 17 (bits 1 and 16) is REJECTED,
		// 13 (bits 1, 4, 8) is QUESTIONABLE, 5 is MISSING, 1 is OKAY and any even word is
		// UNSCREENED.
		if ((quality & 1) == 0)
			return UNSCREENED;
		if ((quality & 16) != 0)
			return REJECTED;
		if ((quality & 8) != 0)
			return QUESTIONABLE;
		if ((quality & 4) != 0)
			return MISSING;
		return OKAY;
	}

	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		int w = getIconWidth();
		int h = getIconHeight();
		// An empty array still draws one band, in the missing colour.
		int n = Math.max(1, _quality.length);
		for (int i=0; i<n; i++)
		{
			int y0 = y + h * i / n;
			int y1 = y + h * (i + 1) / n;
			g.setColor(_quality.length == 0 ? COLORS[MISSING] : COLORS[qualityClass(_quality[i])]);
			g.fillRect(x, y0, w, Math.max(1, y1 - y0));
		}
		g.setColor(_selected ? Color.RED : Color.BLACK);
		g.drawRect(x, y, w - 1, h - 1);
	}
}
