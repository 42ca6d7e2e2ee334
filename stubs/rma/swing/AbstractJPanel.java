// Stand-in for rma.swing.AbstractJPanel (outside widget library): the base of editor cards that are told when they are left.
package rma.swing;

import java.awt.LayoutManager;

public abstract class AbstractJPanel extends RmaJPanel
{
	public AbstractJPanel(LayoutManager layout)
	{
		super(layout);
	}

	/**
	 * Called when the panel stops being the shown card.
	 */
	public void deselectPanel()
	{
	}
}
