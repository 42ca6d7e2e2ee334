/*
 * Routes the release allocation set dialog's buttons to the dialog's static helpers. OK saves and
 * closes, Apply saves and keeps the dialog open, and Cancel closes. Any other button ID is
 * ignored.
 */
package hec.rss.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

/**
 * OK/Apply/Cancel of the release allocation set dialog.
 */
class AllocationSetCmdListener implements ButtonCmdPanelListener
{
	private ReleaseAllocationSetDialog _dialog;

	AllocationSetCmdListener(ReleaseAllocationSetDialog dialog)
	{
		_dialog = dialog;
	}

	public void buttonCmdActionPerformed(ActionEvent e)
	{
		switch (e.getID())
		{
			case ButtonCmdPanel.OK:
				ReleaseAllocationSetDialog.saveAndCloseFrom(_dialog);
				break;
			case ButtonCmdPanel.APPLY:
				ReleaseAllocationSetDialog.savePanelFrom(_dialog);
				break;
			case ButtonCmdPanel.CANCEL:
				ReleaseAllocationSetDialog.closeFrom(_dialog);
				break;
		}
	}
}
