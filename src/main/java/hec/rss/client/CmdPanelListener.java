/*
 * Cancel only sets the flag and hides the editor, so the options object keeps its earlier values.
 * OK applies the options first, so they hold the new values by the time the flag reads false.
 */
package hec.rss.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

/**
 * OK/Cancel of the defaults editor. OK writes the controls into the options object; the caller
 * reads isCanceled after the modal dialog is hidden.
 */
class CmdPanelListener implements ButtonCmdPanelListener
{
	private DefaultDownstreamOptionsEditor _editor;

	CmdPanelListener(DefaultDownstreamOptionsEditor editor)
	{
		_editor = editor;
	}

	public void buttonCmdActionPerformed(ActionEvent e)
	{
		switch (e.getID())
		{
			case ButtonCmdPanel.OK:
				DefaultDownstreamOptionsEditor.applyOptions(_editor);
				_editor._canceled = false;
				_editor.setVisible(false);
				break;
			case ButtonCmdPanel.CANCEL:
				_editor._canceled = true;
				_editor.setVisible(false);
				break;
		}
	}
}
