// Stand-in for rma.swing.CmdPanelEvent (outside widget library): a ButtonCmdPanel press, its id the button's flag.
package rma.swing;

import java.awt.event.ActionEvent;

public class CmdPanelEvent extends ActionEvent
{
	public static final int OK = ButtonCmdPanel.OK;
	public static final int CANCEL = ButtonCmdPanel.CANCEL;

	public CmdPanelEvent(ActionEvent e)
	{
		super(e.getSource(), e.getID(), e.getActionCommand());
	}
}
