/*
 * A MouseAdapter that overrides nothing; subclasses supply the tool's handlers.
 */
package hec.gfx2d;

import java.awt.event.MouseAdapter;

/**
 * A mouse tool for a G2dComponent; it gets the component's mouse and motion events while set.
 */
public class G2dMouseAdapter extends MouseAdapter
{
	public G2dMouseAdapter()
	{
	}
}
