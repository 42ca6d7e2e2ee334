/*
 * OK and Cancel each set the canceled flag through the static setCanceled, then hide the dialog,
 * so the flag is in place before the dialog closes. Other button IDs are ignored.
 */
package hec.gridUtil.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

/**
 * OK keeps the header entries, Cancel drops them; either closes the dialog.
 */
class GridHeaderCmdPanelListener implements ButtonCmdPanelListener
{
	private final GridHeaderInfoDialog _dialog;

	GridHeaderCmdPanelListener(GridHeaderInfoDialog dialog)
	{
		_dialog = dialog;
	}

	public void buttonCmdActionPerformed(ActionEvent e)
	{
		if (e.getID() == ButtonCmdPanel.OK)
		{
			GridHeaderInfoDialog.setCanceled(_dialog, false);
			_dialog.setVisible(false);
		}
		else if (e.getID() == ButtonCmdPanel.CANCEL)
		{
			GridHeaderInfoDialog.setCanceled(_dialog, true);
			_dialog.setVisible(false);
		}
	}
}
