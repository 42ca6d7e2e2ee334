package hec.map;

import java.util.EventObject;

/**
 * Tells LayerSelectionEventListeners that the layer selection panel changed.
 */
public class E extends EventObject
{
	public E(Object source)
	{
		super(source);
	}
}
