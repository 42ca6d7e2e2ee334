package hec.gridUtil.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel closes the dialog.
 */
class bc implements ActionListener
{
	private final HrapToShgJDialog _dialog;

	bc(HrapToShgJDialog dialog)
	{
		_dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		_dialog.cancelAction();
	}
}
