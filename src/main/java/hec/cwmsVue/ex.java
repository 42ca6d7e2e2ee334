package hec.cwmsVue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel of the time-series picker; the picker closes.
 */
class ex implements ActionListener
{
	private final TsPickerDlg _dialog;

	ex(TsPickerDlg dialog)
	{
		_dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		_dialog._bOk = false;
		_dialog.setVisible(false);
	}
}
