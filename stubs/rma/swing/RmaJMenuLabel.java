// Stand-in for rma.swing.RmaJMenuLabel (outside widget library): a bold title line at the top of a popup menu that cannot be chosen.
package rma.swing;

import java.awt.Font;

import javax.swing.JMenuItem;
import javax.swing.SwingConstants;

public class RmaJMenuLabel extends JMenuItem
{
	public RmaJMenuLabel(String text)
	{
		super(text);
		setHorizontalAlignment(SwingConstants.CENTER);
		setFont(getFont().deriveFont(Font.BOLD));
		setFocusable(false);
		setRolloverEnabled(false);
		getModel().addChangeListener(e -> getModel().setArmed(false));
	}

	/**
	 * The label is never chosen.
	 */
	@Override
	protected void fireActionPerformed(java.awt.event.ActionEvent event)
	{
	}
}
