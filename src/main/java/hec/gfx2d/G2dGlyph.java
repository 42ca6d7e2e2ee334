/*
 * Connects one G2dObject to a viewport: it registers itself as an observer of the object when it
 * is Observable and repaints the viewport on any change. Drawing reuses a single G2dLine,
 * resetting its scale, line properties and points for each curve, and clips to the viewport's plot
 * area.
 */
package hec.gfx2d;

import hec.geometry.Scale;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Observable;
import java.util.Observer;


/**
 * Draws the curves of one G2dObject in a viewport, each with its line properties (the last
 * ones are reused when there are more curves than properties).
 */
public class G2dGlyph implements Observer
{
	protected Viewport _viewport;
	protected G2dObject _g2dObject;
	protected Scale _scale;
	protected G2dLine _line = new G2dLine();
	protected G2dPolygon _polygon = new G2dPolygon();
	protected G2dGlyphDrawProp _drawProp = new G2dGlyphDrawProp();
	protected boolean _legendItemsVisible = true;

	public G2dGlyph(Viewport viewport,G2dObject obj,Scale scale)
	{
		_viewport = viewport;
		_g2dObject = obj;
		_scale = scale;
		_line.setScale(scale);
		if (obj instanceof Observable)
			((Observable)obj).addObserver(this);
	}

	public G2dObject getG2dObject()
	{
		return _g2dObject;
	}

	public G2dGlyphDrawProp getProperties()
	{
		return _drawProp;
	}

	public void setProperties(G2dGlyphDrawProp drawProp)
	{
		_drawProp = drawProp;
	}

	public void setLegendItemsVisible(boolean visible)
	{
		_legendItemsVisible = visible;
	}

	public boolean isLegendItemsVisible()
	{
		// A NoLegend glyph hides its legend items whatever the flag says.
		return _legendItemsVisible && !(this instanceof NoLegend);
	}

	/** the line properties of a curve */
	public G2dLineProperties getLineProperties(int curve)
	{
		int size = _drawProp.lineProperties.size();
		// With no properties the glyph's own line defaults are used; with two properties, curve 4
		// gets index 1, the last one.
		return size == 0 ? _line.getProperties() : _drawProp.lineProperties.get(Math.min(curve,size - 1));
	}

	/** the plot area of the viewport */
	public Rectangle getVisibleRect()
	{
		return _viewport.getPlotArea();
	}

	public void draw(Graphics g)
	{
		int offset = _g2dObject.getGmtOffset();
		for (int c = 0; c < _g2dObject.getCurveCount(); c++)
		{
			double[] x = _g2dObject.getXValues(c);
			double[] y = _g2dObject.getYValues(c);
			if (x == null || y == null)
				continue;
			if (offset != 0)
			{
				// The offset is added to a copy so the arrays the object returned stay unchanged;
				// each x value grows by the offset exactly as given.
				x = x.clone();
				for (int i = 0; i < x.length; i++)
					x[i] += offset;
			}
			_line.setScale(_scale);
			_line.setProperties(getLineProperties(c));
			_line.setLineData(x,y,Math.min(x.length,y.length));
			_line.drawLine(g,getVisibleRect());
		}
	}

	/** the data changed: draw again */
	public void update(Observable o,Object arg)
	{
		// Repaints the whole viewport, and does nothing when the glyph has no viewport.
		if (_viewport != null)
			_viewport.repaint();
	}
}
