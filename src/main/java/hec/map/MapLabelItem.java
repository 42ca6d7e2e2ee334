/*
 * Works out a label's pixel bounds beside a point, measured with the font metrics of the Graphics
 * passed in. Only the bounds are computed here; drawing is left to MapTextObject.draw.
 */
package hec.map;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * A map label placed around a point at one of the LabelPositions, kept clear of an icon of the
 * given size and offset.
 */
public class MapLabelItem extends MapTextObject
{
	public MapLabelItem(String text,int x,int y,float priority,Font font,Color foreground,Color background,Graphics g)
	{
		// Position 8 centres the label on the point, with no icon to avoid.
		this(text,x,y,8,0,0,priority,font,foreground,background,false,g);
	}

	public MapLabelItem(String text,int x,int y,int position,int offset,float priority,Font font,
		Color foreground,Color background,Graphics g)
	{
		// The offset is doubled because only half of each icon size is used as clearance, so the
		// gap to the point equals the offset.
		this(text,x,y,position,2*offset,2*offset,priority,font,foreground,background,false,g);
	}

	public MapLabelItem(String text,int x,int y,int position,int iconWidth,int iconHeight,float priority,
		Font font,Color foreground,Color background,boolean border,Graphics g)
	{
		super(text,priority,font,foreground,background);
		FontMetrics fm = g.getFontMetrics(font != null ? font : g.getFont());
		// The two extra pixels leave one pixel on each side, matching the x + 1 text start in
		// MapTextObject.draw.
		int w = fm.stringWidth(text) + 2;
		int h = fm.getHeight();
		int dx = iconWidth/2;
		int dy = iconHeight/2;
		int lx = x - w/2;
		int ly = y - h/2;
		// Positions 0 to 7 step 45 degrees counterclockwise from east, and the rounded cosine and
		// sine choose the side. For example, position 1 gives cx=1 and cy=-1, so the label sits
		// right of x+dx and above y-dy-h. Position 2 gives cx=0, so the label stays centred
		// horizontally.
		if (position != 8)
		{
			double angle = Math.toRadians(45*position);
			int cx = (int)Math.round(Math.cos(angle));
			int cy = -(int)Math.round(Math.sin(angle));
			lx = cx > 0 ? x + dx : cx < 0 ? x - dx - w : lx;
			ly = cy > 0 ? y + dy : cy < 0 ? y - dy - h : ly;
		}
		_bounds.setBounds(lx,ly,w,h);
	}
}
