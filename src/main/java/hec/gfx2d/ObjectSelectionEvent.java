/*
 * Carries only its source; listeners read the selected object through getSource.
 */
package hec.gfx2d;

import java.util.EventObject;

/**
 * A glyph (the source) was clicked in a plot.
 */
public class ObjectSelectionEvent extends EventObject
{
	public ObjectSelectionEvent(Object source)
	{
		super(source);
	}
}
