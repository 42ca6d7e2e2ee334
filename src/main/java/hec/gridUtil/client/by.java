package hec.gridUtil.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Browse chooses the pathname from the DSS file's catalog.
 */
class by implements ActionListener
{
	private final SingleGridSelector _dialog;

	by(SingleGridSelector dialog)
	{
		_dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		_dialog.browseDssPath();
	}
}
