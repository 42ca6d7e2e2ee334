/*
 * Gives the two colors, fill pattern, dash pattern and width of one palette level. Each color also
 * has an overload that can return it opaque, which suits a palette whose outlines ignore
 * transparency.
 */
package hec.metvue.util.interfaces.palette;

import java.awt.Color;

/**
 * One level of a palette: its fill and the line drawn at its contour.
 */
public interface IPaletteLevel {

    public Color getPrimaryColor();

    /**
     * @param ignoreTransparency true to give the color opaque
     */
    public Color getPrimaryColor(boolean ignoreTransparency);

    /**
     * The color of the fill pattern and, when isBackgroundUsedForLine is true, of the gaps in a
     * dashed line.
     */
    public Color getSecondaryColor();

    public Color getSecondaryColor(boolean ignoreTransparency);

    /**
     * @return the fill pattern drawn in the secondary color over the fill, 0 for none
     */
    public int getFillPattern();

    /**
     * @return the dash pattern of the contour line
     */
    public float[] getLineType();

    /**
     * The width of the contour line.
     */
    public float getLineWidth();

    /**
     * @return true to draw the gaps of a dashed line in the secondary color
     */
    public boolean isBackgroundUsedForLine();
}
