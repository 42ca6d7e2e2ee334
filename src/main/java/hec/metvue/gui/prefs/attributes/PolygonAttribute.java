/*
 * Describes how polygons are drawn on top of the inherited line settings, adding whether the shape
 * is filled and in what colour; getAttributeType always reports polygon.
 */
package hec.metvue.gui.prefs.attributes;

import hec.metvue.util.interfaces.shp.IVectorDataReader;

import java.awt.Color;

/**
 * How the polygons of a map attribute are drawn: an outline as for lines and an optional fill.
 */
public class PolygonAttribute extends LineAttribute {

    private boolean _filled;
    /**
     * Light gray is kept while the polygon is unfilled, so turning fill on later shows this colour
     * unless another one was set.
     */
    private Color _fillColor = Color.LIGHT_GRAY;

    public PolygonAttribute(String attributeName) {
        super(attributeName);
    }

    @Override
    public IVectorDataReader.SHAPETYPE getAttributeType() {
        return IVectorDataReader.SHAPETYPE.polygon;
    }

    @Override
    public PolygonAttribute clone() {
        return (PolygonAttribute) super.clone();
    }

    public boolean isFilled() {
        return _filled;
    }

    public void setFilled(boolean filled) {
        _filled = filled;
        // Both setters mark the attribute changed even when the new value equals the old one.
        setChanged(true);
    }

    public Color getFillColor() {
        return _fillColor;
    }

    public void setFillColor(Color fillColor) {
        _fillColor = fillColor;
        setChanged(true);
    }
}
