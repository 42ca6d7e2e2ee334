/*
 * Draws a point symbol through RmaSymbol, at a size in pixels or at a size in points converted for
 * the device resolution.
 */
package hec.gfx2d;

import java.awt.Color;
import java.awt.Graphics;

import rma.util.RmaSymbol;

/**
 * Draws point symbols of a given type and size in pixels.
 */
public class Symbol
{
	public static void draw(Graphics g,int x,int y,int type,Color lineColor,Color fillColor,float size)
	{
		// Rounded to whole pixels and never below 1, so tiny sizes still show.
		RmaSymbol.draw(g,x,y,type,lineColor,fillColor,Math.max(1,Math.round(size)));
	}

	/** as draw, with the size in points scaled to the device resolution (dots per inch) */
	public static void draw2(Graphics g,int x,int y,int type,Color lineColor,Color fillColor,float size,double resolution)
	{
		// 72 points per inch: size 8 at 144 dots per inch gives 16 pixels.
		draw(g,x,y,type,lineColor,fillColor,(float)(size*resolution/72.0));
	}
}
