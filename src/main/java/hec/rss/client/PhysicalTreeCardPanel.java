/*
 * Base card that only remembers the reservoir in fillPanel and the frame in setParent. Subclasses
 * call super.fillPanel first, then fill their own controls, and set _controlsCreated once the
 * controls are built.
 */
package hec.rss.client;

import hec.rss.model.ReservoirElement;

import java.awt.Insets;

import rma.swing.DefaultJPanel;
import rma.swing.RmaInsets;

/**
 * Base of the cards of a reservoir's physical tree; the plain one is the empty card. A card is
 * filled with the reservoir and the tree node selected, and saves into them.
 */
public class PhysicalTreeCardPanel extends DefaultJPanel
{
	protected static final Insets INSETS5500 = RmaInsets.INSETS5500;
	protected static final Insets INSETS5555 = RmaInsets.INSETS5555;

	/**
	 * Subclasses either build their controls in the constructor and set this true, or build them
	 * lazily and test this first.
	 */
	protected boolean _controlsCreated;
	protected ReservoirElement _currentReservoir;
	protected ReservoirJFrame _parent;

	public PhysicalTreeCardPanel()
	{
		super();
	}

	public void setParent(ReservoirJFrame parent)
	{
		_parent = parent;
	}

	public boolean areControlsCreated()
	{
		return _controlsCreated;
	}

	/**
	 * Keeps the reservoir being edited; the cards fill their controls from the holder's element.
	 */
	public void fillPanel(ReservoirElement res, ElementHolder hold)
	{
		_currentReservoir = res;
	}
}
