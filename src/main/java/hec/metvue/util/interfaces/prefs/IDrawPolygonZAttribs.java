/*
 * Pairs a fixed attribute name with a toggle; only the toggle can be changed.
 */
package hec.metvue.util.interfaces.prefs;

/**
 * Whether the polygon-average values of one kind of polygon (named by an attribute) are drawn.
 */
public interface IDrawPolygonZAttribs
{
    public String getAttributeName();

    public boolean isDraw();

    public void setDraw(boolean draw);
}
