// Stand-in for rma.swing.DefaultJPanel (outside widget library): an RmaJPanel with the fill/save hooks of an editor card.
package rma.swing;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ItemEvent;

public class DefaultJPanel extends RmaJPanel
{
	public DefaultJPanel()
	{
		super();
	}

	public DefaultJPanel(LayoutManager layout)
	{
		super(layout);
	}

	/**
	 * New GridBagConstraints with all fields given.
	 */
	protected static GridBagConstraints gc(int gridx, int gridy, int gridwidth, int gridheight, double weightx,
			double weighty, int anchor, int fill, Insets insets, int ipadx, int ipady)
	{
		return new GridBagConstraints(gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill, insets,
				ipadx, ipady);
	}

	/**
	 * Panels that build their controls late return false until createControls has run.
	 */
	public boolean areControlsCreated()
	{
		return true;
	}

	public void createControls()
	{
	}

	public void fillPanel()
	{
	}

	/**
	 * Stores the panel's edits; true when they were accepted.
	 */
	public boolean savePanel()
	{
		setModified(false);
		return true;
	}

	/**
	 * Called when the panel stops being the shown card.
	 */
	public void deselectPanel()
	{
	}

	/**
	 * Marks the panel modified when a box or list it listens to changes.
	 */
	public void itemStateChanged(ItemEvent e)
	{
		setModified(true);
	}
}
