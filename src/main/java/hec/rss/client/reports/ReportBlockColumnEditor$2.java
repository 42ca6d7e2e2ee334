/*
 * Routes the command buttons of a ReportBlockColumnEditor by event ID. ID 4 marks the editor
 * canceled and runs its close action, ID 8 clears the canceled flag, saves the form and hides the
 * editor, and any other ID does nothing.
 */
package hec.rss.client.reports;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

class ReportBlockColumnEditorCmdListener implements ButtonCmdPanelListener
{
	final ReportBlockColumnEditor editor;
	ReportBlockColumnEditorCmdListener(ReportBlockColumnEditor reportblockcolumneditor)
	{
		editor = reportblockcolumneditor;
	}

	@Override
	public void buttonCmdActionPerformed(ActionEvent actionevent)
	{
		
		switch(actionevent.getID())
		{
		case 4:
			ReportBlockColumnEditor.setCanceled(editor, true);
			editor.closeAction();
			break;
			
		case 8:
			// The flag is cleared before saveFormAction runs, so the editor already reads as not
			// canceled during the save.
			ReportBlockColumnEditor.setCanceled(editor, false);
			editor.saveFormAction();
			editor.setVisible(false);
			break;
		
		default:
			break;
		}
	}

}
