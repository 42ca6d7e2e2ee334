// Stand-in for rma.swing.RmaJSpinner (outside widget library): a JSpinner whose changes mark its panel modified.
package rma.swing;

import javax.swing.JSpinner;

public class RmaJSpinner extends JSpinner
{
	public RmaJSpinner()
	{
		super();
		addChangeListener(e -> RmaJPanel.forwardModified(this));
	}
}
