/*
 * Button listener that forwards an OK press to the new time-series group dialog, whose okAction
 * method does all of the work.
 */
package hec.cwmsVue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OK of the new time-series group dialog.
 */
class NewTimeSeriesGroupOkAction implements ActionListener
{
	private final NewTimeSeriesGroupDlg _dialog;

	NewTimeSeriesGroupOkAction(NewTimeSeriesGroupDlg dialog)
	{
		_dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		_dialog.okAction();
	}
}
