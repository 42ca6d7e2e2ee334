/*
 * Holds the fixed drawing settings of one palette level and can give either colour with its alpha
 * stripped, through the shared opaque helper.
 */
package hec.metvue.gui.prefs.palette;

import hec.metvue.util.interfaces.palette.IPaletteLevel;

import java.awt.Color;

/**
 * One level of a palette: the fill (primary) and line (secondary) colours, fill pattern and line
 * look of the contour band it colours.
 */
public class PaletteLevel implements IPaletteLevel {

    private final Color _primaryColor;
    private final Color _secondaryColor;
    private final int _fillPattern;
    private final float[] _lineType;
    private final float _lineWidth;
    private final boolean _backgroundUsedForLine;

    public PaletteLevel(Color primaryColor, Color secondaryColor, int fillPattern, float[] lineType, float lineWidth, boolean backgroundUsedForLine) {
        _primaryColor = primaryColor;
        _secondaryColor = secondaryColor;
        _fillPattern = fillPattern;
        // The array is kept and returned as given, so changing it elsewhere changes this level's
        // line.
        _lineType = lineType;
        _lineWidth = lineWidth;
        _backgroundUsedForLine = backgroundUsedForLine;
    }

    @Override
    public Color getPrimaryColor() {
        return _primaryColor;
    }

    /**
     * @param ignoreTransparency true to give the colour fully opaque
     */
    @Override
    public Color getPrimaryColor(boolean ignoreTransparency) {
        // Makes a new Color on each call when asked to ignore transparency; otherwise it returns
        // the stored instance, alpha included.
        return ignoreTransparency ? opaque(_primaryColor) : _primaryColor;
    }

    @Override
    public Color getSecondaryColor() {
        return _secondaryColor;
    }

    @Override
    public Color getSecondaryColor(boolean ignoreTransparency) {
        return ignoreTransparency ? opaque(_secondaryColor) : _secondaryColor;
    }

    private static Color opaque(Color c) {
        // The three-component constructor sets alpha to 255, so (255, 0, 0, 128) becomes (255, 0,
        // 0, 255); a missing colour stays null.
        return c == null ? null : new Color(c.getRed(), c.getGreen(), c.getBlue());
    }

    @Override
    public int getFillPattern() {
        return _fillPattern;
    }

    @Override
    public float[] getLineType() {
        return _lineType;
    }

    @Override
    public float getLineWidth() {
        return _lineWidth;
    }

    @Override
    public boolean isBackgroundUsedForLine() {
        return _backgroundUsedForLine;
    }
}
