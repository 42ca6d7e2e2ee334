/*
 * Hides the decision interval editor on OK or Cancel, first setting its _isOK field so the caller
 * can tell which was pressed.
 */
package hec.rss.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

/**
 * OK/Cancel of the decision interval editor; OK sets the editor's isOK flag.
 */
class IntervalCmdListener implements ButtonCmdPanelListener
{
	private ResDecisionIntervalEditor _editor;

	IntervalCmdListener(ResDecisionIntervalEditor editor)
	{
		_editor = editor;
	}

	public void buttonCmdActionPerformed(ActionEvent e)
	{
		// Other button ids are ignored and leave the editor showing.
		switch (e.getID())
		{
			case ButtonCmdPanel.OK:
				_editor._isOK = true;
				_editor.setVisible(false);
				break;
			case ButtonCmdPanel.CANCEL:
				_editor._isOK = false;
				_editor.setVisible(false);
				break;
		}
	}
}
