// Stand-in for rma.swing.ButtonCmdPanelListener (outside widget library): told which ButtonCmdPanel button was pressed.
package rma.swing;

import java.awt.event.ActionEvent;

public interface ButtonCmdPanelListener
{
	/**
	 * The event's id is the button's flag (ButtonCmdPanel.OK, CANCEL, ...).
	 */
	void buttonCmdActionPerformed(ActionEvent e);
}
