/*
 * Draws one curve given by setLineData onto a Graphics after a scale has been set, mapping each
 * value through e2x and n2y. path builds the pixel path, starting a new piece after each point
 * with a missing value. drawLine then fills, strokes and adds symbols, in that order, on a clipped
 * copy of the Graphics. The object keeps the last data, scale and properties, so a caller that
 * reuses it for several curves must set all three each time.
 */
package hec.gfx2d;

import hec.geometry.IScale;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Path2D;

import rma.util.FillPatternFactory;
import rma.util.RmaSymbol;

/**
 * Draws one curve through a scale with its line properties: the line (straight or stepped,
 * broken at missing values), the fill above or below it, and point symbols.
 */
public class G2dLine
{
	G2dLineProperties _properties = new G2dLineProperties();
	IScale _scale;
	double[] _x = new double[0];
	double[] _y = new double[0];
	int _count = 0;

	public G2dLine()
	{
	}

	public G2dLine(G2dLineProperties properties)
	{
		_properties = properties;
	}

	public G2dLineProperties getProperties()
	{
		return _properties;
	}

	public void setProperties(G2dLineProperties properties)
	{
		_properties = properties;
	}

	public void setScale(IScale scale)
	{
		_scale = scale;
	}

	public void setLineData(double[] x,double[] y,int count)
	{
		_x = x;
		_y = y;
		// count is cut to the shorter array, so a larger count cannot read past either one.
		_count = Math.min(count,Math.min(x.length,y.length));
	}

	public void clearLineData()
	{
		_x = new double[0];
		_y = new double[0];
		_count = 0;
	}

	/** the pixel path of the curve; missing values start a new piece */
	Path2D.Double path()
	{
		Path2D.Double path = new Path2D.Double();
		boolean open = false;
		int lastY = 0;
		for (int i = 0; i < _count; i++)
		{
			if (!G2dData.isValue(_x[i]) || !G2dData.isValue(_y[i]))
			{
				open = false;
				continue;
			}
			int px = _scale.e2x(_x[i]);
			int py = _scale.n2y(_y[i]);
			if (!open)
				path.moveTo(px,py);
			else
			{
				// Step style holds the previous y until the new x: pixels (0,10) then (5,20) give
				// (5,10) and then (5,20).
				if (_properties._lineStepStyle == 1)
					path.lineTo(px,lastY);
				path.lineTo(px,py);
			}
			open = true;
			lastY = py;
		}
		return path;
	}

	public void drawLine(Graphics g,Rectangle clip)
	{
		if (_scale == null || _count == 0)
			return;
		// Drawing on a copy keeps the clip, stroke and composite changes off the caller's
		// Graphics, and dispose releases it at the end.
		Graphics2D g2 = (Graphics2D)g.create();
		g2.clip(clip);
		Path2D.Double path = path();
		G2dLineProperties p = _properties;
		if ((p._fillType == 1 || p._fillType == 2) && path.getCurrentPoint() != null)
		{
			Path2D.Double area = new Path2D.Double(path);
			java.awt.geom.Rectangle2D b = path.getBounds2D();
			// Fill type 1 closes the area to the top of the clip, type 2 to its bottom; the area
			// runs from the last point to that edge at the right of the path bounds, across to the
			// left, and back.
			int edge = p._fillType == 1 ? clip.y : clip.y + clip.height;
			area.lineTo(b.getMaxX(),edge);
			area.lineTo(b.getMinX(),edge);
			area.closePath();
			g2.setPaint(p._fillPattern == 0 || p._fillColor == null ? p._fillColor
				: FillPatternFactory.createFillPattern(p._fillPattern,p._fillColor));
			if (p._fillColor != null)
				g2.fill(area);
		}
		// Set after the fill, so the fill stays opaque while the line and symbols are blended; 25
		// percent gives alpha 0.75, and values above 100 count as 100.
		if (p._lineTransparency > 0)
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,1f - Math.min(100,p._lineTransparency)/100f));
		if (p._drawLine && p._lineColor != null)
		{
			// A dash array with fewer than two entries or a zero gap is drawn solid.
			float[] dash = p._lineStylePattern == null || p._lineStylePattern.length < 2 || p._lineStylePattern[1] == 0 ? null : p._lineStylePattern;
			g2.setStroke(new BasicStroke(p._lineWidth,BasicStroke.CAP_BUTT,BasicStroke.JOIN_ROUND,10f,dash,0f));
			g2.setColor(p._lineColor);
			g2.draw(path);
		}
		if (p._drawPoints)
		{
			int size = Math.max(1,Math.round(p._symbolSize));
			int lastX = Integer.MIN_VALUE;
			for (int i = 0; i < _count; i++)
			{
				if (!G2dData.isValue(_x[i]) || !G2dData.isValue(_y[i]))
					continue;
				int px = _scale.e2x(_x[i]);
				// Close points are skipped: with size 4, a point less than 8 pixels across from
				// the last drawn one is not drawn.
				if (p._autoSkipPoints && Math.abs(px - lastX) < 2*size)
					continue;
				lastX = px;
				RmaSymbol.draw(g2,px,_scale.n2y(_y[i]),p._symbolType,p._pointLineColor,p._pointFillColor,size);
			}
		}
		g2.dispose();
	}
}
