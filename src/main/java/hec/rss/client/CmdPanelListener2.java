/*
 * OK applies and closes through one static helper, Apply runs apply_Action and keeps the dialog
 * open, and Cancel closes without applying. Other button IDs are ignored.
 */
package hec.rss.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

/**
 * OK/Apply/Cancel of the run overrides dialog.
 */
class CmdPanelListener2 implements ButtonCmdPanelListener
{
	private RssSpecifyOverridesDialog _dlg;

	CmdPanelListener2(RssSpecifyOverridesDialog dlg)
	{
		_dlg = dlg;
	}

	public void buttonCmdActionPerformed(ActionEvent e)
	{
		switch (e.getID())
		{
			case ButtonCmdPanel.OK:
				RssSpecifyOverridesDialog.invokeApplyAndClose(_dlg);
				break;
			case ButtonCmdPanel.APPLY:
				_dlg.apply_Action();
				break;
			case ButtonCmdPanel.CANCEL:
				_dlg.closeDialog();
				break;
		}
	}
}
