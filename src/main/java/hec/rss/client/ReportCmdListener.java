/*
 * Handles OK and Cancel for the release decision report editor. OK saves only when the times are
 * valid and then hides the editor with its canceled flag cleared. Cancel hides it with the flag
 * set.
 */
package hec.rss.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

/**
 * OK/Cancel of the release decision report editor. OK needs valid times and saves the options.
 */
class ReportCmdListener implements ButtonCmdPanelListener
{
	private ReleaseDecisionReportEditor _editor;

	ReportCmdListener(ReleaseDecisionReportEditor editor)
	{
		_editor = editor;
	}

	public void buttonCmdActionPerformed(ActionEvent e)
	{
		// IDs other than OK and CANCEL are ignored.
		switch (e.getID())
		{
			case ButtonCmdPanel.OK:
				if (!ReleaseDecisionReportEditor.isTimeValid(_editor))
				{
					// The editor stays open with nothing saved and the canceled flag unchanged, so
					// the user can fix the times.
					return;
				}
				_editor.save();
				// The flag is set before hiding, so it is already in place when the editor
				// disappears.
				ReleaseDecisionReportEditor.setCanceled(_editor, false);
				_editor.setVisible(false);
				break;
			case ButtonCmdPanel.CANCEL:
				ReleaseDecisionReportEditor.setCanceled(_editor, true);
				_editor.setVisible(false);
				break;
		}
	}
}
