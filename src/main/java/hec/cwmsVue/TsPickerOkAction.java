/*
 * OK button of the picker: marks the result as accepted and hides the dialog.
 */
package hec.cwmsVue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OK of the time-series picker: the selection is taken; the picker closes.
 */
class TsPickerOkAction implements ActionListener
{
	private final TsPickerDlg _dialog;

	TsPickerOkAction(TsPickerDlg dialog)
	{
		_dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// The flag is set before the dialog is hidden, so code that resumes once it hides reads
		// true.
		_dialog._bOk = true;
		_dialog.setVisible(false);
	}
}
