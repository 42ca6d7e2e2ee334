/*
 * OK hides the dialog only when isValidForm and then saveForm both return true. The && skips
 * saving an invalid form. A failed save leaves the dialog open and _canceled unchanged. Cancel
 * sets the flag and hides the dialog.
 */
package hec.gridUtil.client;

import rma.swing.CmdPanelEvent;
import rma.swing.CmdPanelListener;

/**
 * OK writes the archive and closes the dialog; Cancel closes it.
 */
class ExportCmdPanelListener implements CmdPanelListener
{
	private final ExportGridSetDialog _dialog;

	ExportCmdPanelListener(ExportGridSetDialog dialog)
	{
		_dialog = dialog;
	}

	public void buttonPressed(CmdPanelEvent evt)
	{
		if (evt.getID() == CmdPanelEvent.OK)
		{
			if (_dialog.isValidForm() && _dialog.saveForm())
			{
				_dialog._canceled = false;
				_dialog.setVisible(false);
			}
		}
		else if (evt.getID() == CmdPanelEvent.CANCEL)
		{
			_dialog._canceled = true;
			_dialog.setVisible(false);
		}
	}
}
