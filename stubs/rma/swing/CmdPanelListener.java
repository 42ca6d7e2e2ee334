// Stand-in for rma.swing.CmdPanelListener (outside widget library): the older listener form of a ButtonCmdPanel.
package rma.swing;

import java.awt.event.ActionEvent;

public interface CmdPanelListener extends ButtonCmdPanelListener
{
	void buttonPressed(CmdPanelEvent evt);

	@Override
	default void buttonCmdActionPerformed(ActionEvent e)
	{
		buttonPressed(new CmdPanelEvent(e));
	}
}
