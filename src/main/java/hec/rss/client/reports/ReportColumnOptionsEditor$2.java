/*
 * Routes the command buttons of a ReportColumnOptionsEditor by event ID. ID 4 and ID 8 both hide
 * the editor and differ only in the canceled flag they set, while other IDs are ignored.
 */
package hec.rss.client.reports;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

class ReportColumnOptionsEditorCmdListener implements ButtonCmdPanelListener
{
	final ReportColumnOptionsEditor editor;
	ReportColumnOptionsEditorCmdListener(ReportColumnOptionsEditor reportcolumnoptionseditor)
	{
		editor = reportcolumnoptionseditor;
	}

	@Override
	public void buttonCmdActionPerformed(ActionEvent actionevent)
	{
		switch(actionevent.getID())
		{
		case 4:
			ReportColumnOptionsEditor.setCanceled(editor, true);
			editor.setVisible(false);
			break;

		case 8:
			// No save happens here, so the canceled flag alone tells the two buttons apart.
			ReportColumnOptionsEditor.setCanceled(editor, false);
			editor.setVisible(false);
			break;

		default:
			break;
		}
	}
}
