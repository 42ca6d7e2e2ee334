/*
 * Routes the Cancel button to the conversion dialog's cancel action, the same one the window's
 * close box uses.
 */
package hec.gridUtil.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel closes the dialog.
 */
class HrapToShgCancelActionListener implements ActionListener
{
	private final HrapToShgJDialog _dialog;

	HrapToShgCancelActionListener(HrapToShgJDialog dialog)
	{
		_dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		_dialog.cancelAction();
	}
}
