/*
 * Button listener that forwards a Cancel press to the new time-series group dialog, leaving all
 * cancel handling to its cancelAction method.
 */
package hec.cwmsVue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel of the new time-series group dialog.
 */
class NewTimeSeriesGroupCancelAction implements ActionListener
{
	private final NewTimeSeriesGroupDlg _dialog;

	NewTimeSeriesGroupCancelAction(NewTimeSeriesGroupDlg dialog)
	{
		_dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		_dialog.cancelAction();
	}
}
