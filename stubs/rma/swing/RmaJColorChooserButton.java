// Stand-in for rma.swing.RmaJColorChooserButton (outside widget library): a colour button that tells its sample listeners of each chosen colour.
package rma.swing;

import java.awt.Color;
import java.beans.PropertyChangeListener;

public class RmaJColorChooserButton extends RmaJColorButton
{
	/** The property whose change the sample listeners are told of. */
	static final String COLOR_PROPERTY = "RmaJColorChooserButton.Property.Color";

	/**
	 * Told, as a change of the property "RmaJColorChooserButton.Property.Color", of each colour
	 * set or chosen.
	 */
	public void addSampleListener(PropertyChangeListener listener)
	{
		addPropertyChangeListener(COLOR_PROPERTY, listener);
	}

	@Override
	public void setColor(Color color)
	{
		Color old = getColor();
		super.setColor(color);
		firePropertyChange(COLOR_PROPERTY, old, getColor());
	}
}
