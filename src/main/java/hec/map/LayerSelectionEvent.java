/*
 * An event carrying only its source object, with no extra fields.
 */
package hec.map;

import java.util.EventObject;

/**
 * Tells LayerSelectionEventListeners that the layer selection panel changed.
 */
public class LayerSelectionEvent extends EventObject
{
	public LayerSelectionEvent(Object source)
	{
		super(source);
	}
}
