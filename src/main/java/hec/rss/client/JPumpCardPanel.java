/*
 * Shows the reservoir a pump fills. Its fillPanel takes the pump and the reservoir directly
 * instead of a tree node, so it overloads the base fillPanel rather than overriding it.
 */
package hec.rss.client;

import hec.rss.model.Pump;
import hec.rss.model.ReservoirElement;

import java.awt.GridLayout;

import javax.swing.JLabel;

/**
 * Pump tab of a reversible power plant: the reservoir it pumps into.
 */
public class JPumpCardPanel extends PhysicalTreeCardPanel
{
	private JLabel _reservoirLabel = new JLabel();
	private Pump _pump;

	public JPumpCardPanel()
	{
		setLayout(new GridLayout(0, 2, 5, 5));
		add(new JLabel("Pumps into:"));
		add(_reservoirLabel);
		_controlsCreated = true;
	}

	public String getTabname()
	{
		return "Pump";
	}

	public void fillPanel(Pump pump, ReservoirElement reservoir)
	{
		_pump = pump;
		// Set here because the base fillPanel, which would store it, is never called on this path.
		_currentReservoir = reservoir;
		_reservoirLabel.setText(reservoir == null ? "" : reservoir.getName());
		setModified(false);
	}
}
