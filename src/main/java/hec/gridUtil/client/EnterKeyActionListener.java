/*
 * Forwards the Enter key action to the dialog's enterPressed, with no checks of its own.
 */
package hec.gridUtil.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Enter presses the default button.
 */
class EnterKeyActionListener implements ActionListener
{
	private final GridSetDialog _dialog;

	EnterKeyActionListener(GridSetDialog dialog)
	{
		_dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		_dialog.enterPressed();
	}
}
