package hec.gridUtil.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the window cancels the conversion.
 */
class l extends WindowAdapter
{
	private final HrapToShgJDialog _dialog;

	l(HrapToShgJDialog dialog)
	{
		_dialog = dialog;
	}

	public void windowClosing(WindowEvent e)
	{
		_dialog.cancelAction();
	}
}
