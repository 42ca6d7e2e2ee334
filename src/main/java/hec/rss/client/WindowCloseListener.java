/*
 * Routes a click on the window's close box to the dialog's checkSaveOnClose. All other window
 * events keep WindowAdapter's empty handlers.
 */
package hec.rss.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The window's close box asks to save the reservoir system before hiding it.
 */
class WindowCloseListener extends WindowAdapter
{
	private ReservoirSystemJDialog _dlg;

	WindowCloseListener(ReservoirSystemJDialog dlg)
	{
		_dlg = dlg;
	}

	public void windowClosing(WindowEvent e)
	{
		_dlg.checkSaveOnClose();
	}
}
