/*
 * Forwards the Escape key action to the dialog's escapePressed, with no checks of its own.
 */
package hec.gridUtil.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Escape cancels the dialog.
 */
class EscapeKeyActionListener implements ActionListener
{
	private final GridSetDialog _dialog;

	EscapeKeyActionListener(GridSetDialog dialog)
	{
		_dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		_dialog.escapePressed();
	}
}
