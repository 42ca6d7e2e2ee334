/*
 * Single-method listener told of each change in plot selection through an ObjectSelectionEvent.
 */
package hec.gfx2d;

/**
 * Hears which glyph was clicked in a plot.
 */
public interface ObjectSelectionListener
{
	void objectSelectionChanged(ObjectSelectionEvent e);
}
