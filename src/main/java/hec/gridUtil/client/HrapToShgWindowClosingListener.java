/*
 * Makes closing the conversion window from its frame go through the dialog's cancel action, just
 * as the Cancel button does.
 */
package hec.gridUtil.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the window cancels the conversion.
 */
class HrapToShgWindowClosingListener extends WindowAdapter
{
	private final HrapToShgJDialog _dialog;

	HrapToShgWindowClosingListener(HrapToShgJDialog dialog)
	{
		_dialog = dialog;
	}

	public void windowClosing(WindowEvent e)
	{
		_dialog.cancelAction();
	}
}
