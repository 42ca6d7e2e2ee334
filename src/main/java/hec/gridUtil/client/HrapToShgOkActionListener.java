/*
 * Routes the OK button to the conversion dialog's OK action; any checking of the entries happens
 * there, not here.
 */
package hec.gridUtil.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OK converts when the entries are valid.
 */
class HrapToShgOkActionListener implements ActionListener
{
	private final HrapToShgJDialog _dialog;

	HrapToShgOkActionListener(HrapToShgJDialog dialog)
	{
		_dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		_dialog.okAction();
	}
}
