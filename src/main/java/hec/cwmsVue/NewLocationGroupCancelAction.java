/*
 * Button listener that passes a Cancel press to the new location group dialog, which does all of
 * the cancel work in cancelAction.
 */
package hec.cwmsVue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel of the new location group dialog.
 */
class NewLocationGroupCancelAction implements ActionListener
{
	private final NewLocationGroupDlg _dialog;

	NewLocationGroupCancelAction(NewLocationGroupDlg dialog)
	{
		_dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		_dialog.cancelAction();
	}
}
