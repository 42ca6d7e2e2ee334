/*
 * Holds a label's look in public fields and a few accessors; the font defaults to plain 12-point
 * Dialog and the border to one solid black line.
 */
package hec.gfx2d;

import java.awt.Color;
import java.awt.Font;

/**
 * The look of a text label: text, font, colours and border.
 */
public class G2dLabelDrawProp
{
	public String text = "";
	public Color textColor = Color.black;
	public boolean drawBorder = false;
	public Color borderColor = Color.black;
	public double borderWeight = 1;
	public float[] borderStyle = G2dLineProperties.SOLID_STYLE_PATTERN;
	Font _font = new Font("Dialog",Font.PLAIN,12);
	Color _backgroundColor;
	boolean _drawBackground = false;

	public G2dLabelDrawProp()
	{
	}

	public Font getFont()
	{
		return _font;
	}

	public void setFont(Font font)
	{
		_font = font;
	}

	/** the background colour, or null when no background is drawn */
	public Color getBackgroundColor()
	{
		// The colour is returned only while drawing is switched on, so a caller must set both the
		// colour and setDrawBackground(true) to get a background.
		return _drawBackground ? _backgroundColor : null;
	}

	public void setBackgroundColor(Color color)
	{
		_backgroundColor = color;
	}

	public void setDrawBackground(boolean draw)
	{
		_drawBackground = draw;
	}
}
