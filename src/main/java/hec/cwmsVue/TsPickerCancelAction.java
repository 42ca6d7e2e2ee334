/*
 * Cancel button of the picker: marks the result as not accepted and hides the dialog.
 */
package hec.cwmsVue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel of the time-series picker; the picker closes.
 */
class TsPickerCancelAction implements ActionListener
{
	private final TsPickerDlg _dialog;

	TsPickerCancelAction(TsPickerDlg dialog)
	{
		_dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// The flag is set before the dialog is hidden, so code that resumes once it hides reads
		// false.
		_dialog._bOk = false;
		_dialog.setVisible(false);
	}
}
