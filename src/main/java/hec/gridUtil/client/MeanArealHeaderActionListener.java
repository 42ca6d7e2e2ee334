/*
 * Routes the Header button to the mean areal dialog, which shows the data type and units of the
 * output.
 */
package hec.gridUtil.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Header shows the data type and units of the output.
 */
class MeanArealHeaderActionListener implements ActionListener
{
	private final MeanArealValueDialog _dialog;

	MeanArealHeaderActionListener(MeanArealValueDialog dialog)
	{
		_dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		_dialog.showHeaderInfoDialog();
	}
}
