/*
 * Handles the single grid selector's command buttons and sets its canceled flag.
 */
package hec.gridUtil.client;

import rma.swing.CmdPanelEvent;
import rma.swing.CmdPanelListener;

/**
 * OK keeps the entries in the grid and closes the dialog; Cancel closes it.
 */
class SingleGridCmdPanelListener implements CmdPanelListener
{
	private final SingleGridSelector _dialog;

	SingleGridCmdPanelListener(SingleGridSelector dialog)
	{
		_dialog = dialog;
	}

	public void buttonPressed(CmdPanelEvent evt)
	{
		if (evt.getID() == CmdPanelEvent.OK)
		{
			// If saveForm returns false, the dialog stays open and the canceled flag is left
			// unchanged.
			if (_dialog.saveForm())
			{
				_dialog._canceled = false;
				_dialog.setVisible(false);
			}
		}
		else if (evt.getID() == CmdPanelEvent.CANCEL)
		{
			// Cancel marks the dialog canceled before hiding it, so the flag already reads true
			// once it is hidden.
			_dialog._canceled = true;
			_dialog.setVisible(false);
		}
	}
}
