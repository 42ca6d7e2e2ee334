/*
 * Routes the Browse button to the selector's browseDssPath, which picks the pathname from the DSS
 * file's catalog.
 */
package hec.gridUtil.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Browse chooses the pathname from the DSS file's catalog.
 */
class SingleGridBrowseActionListener implements ActionListener
{
	private final SingleGridSelector _dialog;

	SingleGridBrowseActionListener(SingleGridSelector dialog)
	{
		_dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		_dialog.browseDssPath();
	}
}
