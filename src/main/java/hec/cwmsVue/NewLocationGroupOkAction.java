/*
 * Button listener that passes an OK press to the new location group dialog; the dialog's okAction
 * does the actual validating and closing.
 */
package hec.cwmsVue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OK of the new location group dialog.
 */
class NewLocationGroupOkAction implements ActionListener
{
	private final NewLocationGroupDlg _dialog;

	NewLocationGroupOkAction(NewLocationGroupDlg dialog)
	{
		_dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		_dialog.okAction();
	}
}
