/*
 * Keeps a label's text, colours, font and pixel bounds. Subclasses set the bounds, intersects
 * tests two labels' bounds for overlap, and draw paints inside the bounds, then restores the
 * Graphics colour and font.
 */
package hec.map;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Text drawn over the map in local coordinates. Overlapping text objects give way by priority
 * (see MapCanvas.addMapTextObject).
 */
public class MapTextObject
{
	protected String _text;
	protected float _priority;
	/**
	 * Starts empty; subclasses such as MapLabelItem set it from the font metrics.
	 */
	protected Rectangle _bounds = new Rectangle();
	protected Font _font;
	protected Color _foreground;
	protected Color _background;

	public MapTextObject(String text,float priority,Font font,Color foreground,Color background)
	{
		_text = text;
		_priority = priority;
		_font = font;
		_foreground = foreground;
		_background = background;
	}

	public boolean intersects(MapTextObject other)
	{
		return _bounds.intersects(other._bounds);
	}

	/** fills the background, when there is one, and draws the text */
	public void draw(Graphics g)
	{
		Color old = g.getColor();
		Font oldFont = g.getFont();
		if (_font != null)
			g.setFont(_font);
		if (_background != null)
		{
			g.setColor(_background);
			g.fillRect(_bounds.x,_bounds.y,_bounds.width,_bounds.height);
		}
		g.setColor(_foreground != null ? _foreground : Color.black);
		// The baseline sits one font descent above the bottom edge and one pixel in from the left,
		// using the metrics of the font just set.
		g.drawString(_text,_bounds.x + 1,_bounds.y + _bounds.height - g.getFontMetrics().getDescent());
		// Restoring the colour and font leaves the shared Graphics as it was for later drawing.
		g.setColor(old);
		g.setFont(oldFont);
	}
}
