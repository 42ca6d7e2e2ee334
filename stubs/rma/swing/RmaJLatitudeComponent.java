// Stand-in for rma.swing.RmaJLatitudeComponent (outside widget library): entry of a latitude in decimal degrees, -90 to 90.
package rma.swing;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class RmaJLatitudeComponent extends JPanel
{
	private final RmaJDecimalField _degrees = new RmaJDecimalField();

	public RmaJLatitudeComponent()
	{
		super(new BorderLayout(2, 0));
		_degrees.setMinValue(-90);
		_degrees.setMaxValue(90);
		_degrees.setToolTipText("Latitude in decimal degrees, north positive");
		add(_degrees, BorderLayout.CENTER);
		add(new JLabel("\u00b0"), BorderLayout.EAST);
	}
}
