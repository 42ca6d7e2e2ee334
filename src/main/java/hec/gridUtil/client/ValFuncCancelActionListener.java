/*
 * Hides the value-function dialog marked as canceled, so a caller that reads _canceled after the
 * dialog closes discards the entries.
 */
package hec.gridUtil.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel closes the dialog.
 */
class ValFuncCancelActionListener implements ActionListener
{
	private final GriddedDataValFuncJDialog _dialog;

	ValFuncCancelActionListener(GriddedDataValFuncJDialog dialog)
	{
		_dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		_dialog._canceled = true;
		_dialog.setVisible(false);
	}
}
