/*
 * Holds the drawing settings for one named line attribute and marks itself changed from every
 * setter other than setChanged, so a caller can tell whether anything was edited since it last
 * called setChanged(false). clone gives an independent copy that has its own dash array, and
 * clone(String) builds on it to give that copy another name.
 */
package hec.metvue.gui.prefs.attributes;

import hec.metvue.util.interfaces.attribute.IAttributeDefinition;
import hec.metvue.util.interfaces.shp.IVectorDataReader;

import java.awt.Color;

/**
 * How the lines of a map attribute are drawn: colour, width and dash pattern, shown between the
 * low and high map scales.
 */
public class LineAttribute implements IAttributeDefinition, Cloneable {

    private String _attributeName;
    private boolean _changed;
    private boolean _visible = true;
    private double _loScale = -1.0;
    private double _hiScale = -1.0;
    private Color _lineColor = Color.BLACK;
    private float _lineWidth = 1.0f;
    /** null for a solid line */
    private float[] _lineDashPattern;

    public LineAttribute(String attributeName) {
        _attributeName = attributeName;
    }

    @Override
    public IVectorDataReader.SHAPETYPE getAttributeType() {
        return IVectorDataReader.SHAPETYPE.line;
    }

    @Override
    public String getAttributeName() {
        return _attributeName;
    }

    @Override
    public LineAttribute clone() {
        try {
            // super.clone copies each field as it is, including _changed and _attributeName, so
            // after this line the copy's dash field still points at the source's array.
            LineAttribute retval = (LineAttribute) super.clone();
            // With its own dash array, the copy is not affected by later edits to the source
            // pattern's elements, and the reverse also holds; null stays null for a solid line.
            retval._lineDashPattern = _lineDashPattern == null ? null : _lineDashPattern.clone();
            return retval;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A copy of every setting under another name. */
    public LineAttribute clone(String attributeName) {
        LineAttribute retval = clone();
        // The renamed copy keeps the source's changed flag and is not marked changed.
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

    public Color getLineColor() {
        return _lineColor;
    }

    public void setLineColor(Color lineColor) {
        _lineColor = lineColor;
        _changed = true;
    }

    public float getLineWidth() {
        return _lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        _lineWidth = lineWidth;
        _changed = true;
    }

    public float[] getLineDashPattern() {
        return _lineDashPattern;
    }

    public void setLineDashPattern(float[] lineDashPattern) {
        // The array is kept by reference, so changing its elements afterwards changes this
        // attribute without setting the changed flag.
        _lineDashPattern = lineDashPattern;
        _changed = true;
    }
}
