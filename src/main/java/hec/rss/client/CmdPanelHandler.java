/*
 * Serves two dialogs, chosen by the constructor used. With an operating reservoirs editor, OK
 * applies its removals and any button disposes of it. Otherwise OK saves the downstream options
 * form and clears _canceled, Cancel sets _canceled, and both hide the dialog.
 */
package hec.rss.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

/**
 * OK/Cancel of the rule's downstream options dialog and of the operating reservoirs editor.
 */
class CmdPanelHandler implements ButtonCmdPanelListener
{
	private DownstreamOptionsDlg _dlg;
	private OperatingReservoirEditor _resEditor;

	CmdPanelHandler(DownstreamOptionsDlg dlg)
	{
		_dlg = dlg;
	}

	CmdPanelHandler(OperatingReservoirEditor resEditor)
	{
		_resEditor = resEditor;
	}

	public void buttonCmdActionPerformed(ActionEvent e)
	{
		if (_resEditor != null)
		{
			if (e.getID() == ButtonCmdPanel.OK)
			{
				OperatingReservoirEditor.applyRemovals(_resEditor);
			}
			_resEditor.dispose();
			return;
		}
		switch (e.getID())
		{
			case ButtonCmdPanel.OK:
				// The form is saved before the flag is cleared and the dialog is hidden.
				_dlg.saveForm();
				_dlg._canceled = false;
				_dlg.setVisible(false);
				break;
			case ButtonCmdPanel.CANCEL:
				_dlg._canceled = true;
				_dlg.setVisible(false);
				break;
		}
	}
}
