/*
 * Contract for overlays drawn with the map scale, sized through preferred size and bounds, and
 * placed in a corner of the map.
 */
package hec.map;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * An item drawn over the map, such as a colour legend. MapCanvas sizes it from its preferred
 * size and draws it after the map image.
 */
public interface LegendItem
{
	enum LegendLocation
	{
		UpperLeft, UpperRight, LowerLeft, LowerRight
	}

	Dimension getPreferredSize();

	void setBounds(Rectangle bounds);

	void draw(Graphics g,MapScale scale);

	int getWidth();

	int getHeight();

	/**
	 * Implementations that do not override this are placed in the upper left corner.
	 */
	default LegendLocation getPreferredLocation()
	{
		return LegendLocation.UpperLeft;
	}
}
