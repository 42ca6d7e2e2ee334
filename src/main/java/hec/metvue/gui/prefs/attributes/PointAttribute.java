/*
 * Holds the drawing settings for one named point attribute: marker shape, size, outline and fill,
 * plus the font, colours and background of an optional label. Every setter other than setChanged
 * stores its value and marks the attribute changed, so a caller can tell whether anything was
 * edited since it last called setChanged(false). clone gives a field-by-field copy, and
 * clone(String) builds on it to give that copy another name. The type reported to callers is
 * always the point shape type.
 */
package hec.metvue.gui.prefs.attributes;

import hec.metvue.util.interfaces.attribute.IAttributeDefinition;
import hec.metvue.util.interfaces.shp.IVectorDataReader;

import java.awt.Color;

/**
 * How the points of a map attribute are drawn: a marker and an optional text label, shown between
 * the low and high map scales.
 */
public class PointAttribute implements IAttributeDefinition, Cloneable {

    private String _attributeName;
    /**
     * Only setChanged can clear this; the other setters set it even when the new value equals the
     * old one.
     */
    private boolean _changed;
    private boolean _visible = true;
    private double _loScale = -1.0;
    private double _hiScale = -1.0;
    private boolean _pointLabeled;
    /**
     * A new attribute starts with its marker outlined and filled, a black outline colour, a red
     * fill colour and size 6.
     */
    private boolean _markerOutlined = true;
    private boolean _markerFilled = true;
    private int _markerType;
    private int _markerSize = 6;
    private Color _markerColor = Color.BLACK;
    private Color _markerFillColor = Color.RED;
    /**
     * A font name rather than a Font object; SansSerif is a Java logical font name, so it maps to
     * a real font on any platform.
     */
    private String _font = "SansSerif";
    private int _pointsize = 10;
    /**
     * Both text flags start false, while the text and background colours already hold black and
     * white.
     */
    private boolean _textXored;
    private boolean _textBackgroundUsed;
    private Color _textColor = Color.BLACK;
    private Color _textBackgroundColor = Color.WHITE;

    public PointAttribute(String attributeName) {
        _attributeName = attributeName;
    }

    @Override
    public IVectorDataReader.SHAPETYPE getAttributeType() {
        return IVectorDataReader.SHAPETYPE.point;
    }

    @Override
    public String getAttributeName() {
        return _attributeName;
    }

    @Override
    public PointAttribute clone() {
        try {
            // super.clone copies every field, and each reference field holds a String or a Color,
            // both immutable, so the copy shares nothing that an edit could change; it also keeps
            // the source's changed flag.
            return (PointAttribute) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A copy of every setting under another name. */
    public PointAttribute clone(String attributeName) {
        PointAttribute retval = clone();
        // Only the name differs from the source, and the changed flag is left as it was.
        retval._attributeName = attributeName;
        return retval;
    }

    @Override
    public boolean isChanged() {
        return _changed;
    }

    @Override
    public void setChanged(boolean changed) {
        _changed = changed;
    }

    @Override
    public double getLoScale() {
        return _loScale;
    }

    @Override
    public void setLoScale(double lowScale) {
        _loScale = lowScale;
        _changed = true;
    }

    @Override
    public double getHiScale() {
        return _hiScale;
    }

    @Override
    public void setHiScale(double hiScale) {
        _hiScale = hiScale;
        _changed = true;
    }

    @Override
    public boolean isVisible() {
        return _visible;
    }

    @Override
    public void setVisible(boolean visible) {
        _visible = visible;
        _changed = true;
    }

    public boolean isPointLabeled() {
        return _pointLabeled;
    }

    public void setPointLabeled(boolean pointLabeled) {
        _pointLabeled = pointLabeled;
        _changed = true;
    }

    public boolean isMarkerOutlined() {
        return _markerOutlined;
    }

    public void setMarkerOutlined(boolean markerOutlined) {
        _markerOutlined = markerOutlined;
        _changed = true;
    }

    public boolean isMarkerFilled() {
        return _markerFilled;
    }

    public void setMarkerFilled(boolean markerFilled) {
        _markerFilled = markerFilled;
        _changed = true;
    }

    public int getMarkerType() {
        return _markerType;
    }

    /**
     * Any int is stored as given, with no range checked here.
     */
    public void setMarkerType(int markerType) {
        _markerType = markerType;
        _changed = true;
    }

    public int getMarkerSize() {
        return _markerSize;
    }

    /**
     * The size is stored unchecked, like the point size below, so zero or a negative value is kept
     * as it is.
     */
    public void setMarkerSize(int markerSize) {
        _markerSize = markerSize;
        _changed = true;
    }

    public Color getMarkerColor() {
        return _markerColor;
    }

    public void setMarkerColor(Color markerColor) {
        _markerColor = markerColor;
        _changed = true;
    }

    public Color getMarkerFillColor() {
        return _markerFillColor;
    }

    public void setMarkerFillColor(Color markerFillColor) {
        _markerFillColor = markerFillColor;
        _changed = true;
    }

    /**
     * @return the font name of the label
     */
    public String getFont() {
        return _font;
    }

    public void setFont(String font) {
        _font = font;
        _changed = true;
    }

    public int getPointsize() {
        return _pointsize;
    }

    public void setPointsize(int pointsize) {
        _pointsize = pointsize;
        _changed = true;
    }

    public boolean isTextXored() {
        return _textXored;
    }

    public void setTextXored(boolean textXored) {
        _textXored = textXored;
        _changed = true;
    }

    public boolean isTextBackgroundUsed() {
        return _textBackgroundUsed;
    }

    public void setTextBackgroundUsed(boolean textBackgroundUsed) {
        _textBackgroundUsed = textBackgroundUsed;
        _changed = true;
    }

    public Color getTextColor() {
        return _textColor;
    }

    public void setTextColor(Color textColor) {
        _textColor = textColor;
        _changed = true;
    }

    public Color getTextBackgroundColor() {
        return _textBackgroundColor;
    }

    public void setTextBackgroundColor(Color textBackgroundColor) {
        _textBackgroundColor = textBackgroundColor;
        _changed = true;
    }
}
