/*
 * An AWT Rectangle subtype with no added state, starting empty at (0,0).
 */
package hec.map;

import java.awt.Rectangle;

/**
 * The part of the view, in local coordinates, that holds valid elevation data.
 */
public class ValidElevationRect extends Rectangle
{
	public ValidElevationRect()
	{
	}
}
