package hec.cwmsVue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OK of the new time-series group dialog.
 */
class er implements ActionListener
{
	private final NewTimeSeriesGroupDlg _dialog;

	er(NewTimeSeriesGroupDlg dialog)
	{
		_dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		_dialog.okAction();
	}
}
