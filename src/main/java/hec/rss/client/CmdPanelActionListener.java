/*
 * Maps the pulse routing dialog's buttons to its canceled flag and hides the dialog.
 */
package hec.rss.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

/**
 * OK/Cancel of the pulse routing options dialog. OK needs valid data.
 */
class CmdPanelActionListener implements ButtonCmdPanelListener
{
	private PulseRoutingOptionsDialog _dlg;

	CmdPanelActionListener(PulseRoutingOptionsDialog dlg)
	{
		_dlg = dlg;
	}

	public void buttonCmdActionPerformed(ActionEvent e)
	{
		switch (e.getID())
		{
			case ButtonCmdPanel.OK:
				// Invalid data leaves the dialog open and the canceled flag unchanged.
				if (!_dlg.isValidData())
				{
					return;
				}
				// The flag is set before hiding, so it already holds the answer when the dialog
				// closes.
				PulseRoutingOptionsDialog.setCanceled(_dlg, false);
				_dlg.hideDialog();
				break;
			case ButtonCmdPanel.CANCEL:
				PulseRoutingOptionsDialog.setCanceled(_dlg, true);
				_dlg.hideDialog();
				break;
		}
	}
}
