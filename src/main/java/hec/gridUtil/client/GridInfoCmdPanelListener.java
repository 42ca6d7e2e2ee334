/*
 * Reacts only to the CLOSE button ID by hiding the dialog. Any other command from the button panel
 * is ignored.
 */
package hec.gridUtil.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

/**
 * Close hides the grid information.
 */
class GridInfoCmdPanelListener implements ButtonCmdPanelListener
{
	private final GridInfoDialog _dialog;

	GridInfoCmdPanelListener(GridInfoDialog dialog)
	{
		_dialog = dialog;
	}

	public void buttonCmdActionPerformed(ActionEvent e)
	{
		if (e.getID() == ButtonCmdPanel.CLOSE)
		{
			_dialog.setVisible(false);
		}
	}
}
