/*
 * Bridges a menu or button action to a text component: every action event calls editProperties on
 * the component given at construction.
 */
package hec.gfx2d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the properties dialog of a text component.
 */
public class EditPropertyListener implements ActionListener
{
	final ViewportTextComponent _component;

	public EditPropertyListener(ViewportTextComponent component)
	{
		_component = component;
	}

	public void actionPerformed(ActionEvent e)
	{
		_component.editProperties();
	}
}
