/*
 * Forwards the window-closing event unchanged to the day of week multiplier dialog, which decides
 * how to close.
 */
package hec.rss.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the day of week multiplier window counts as Cancel.
 */
class DialogWindowListener2 extends WindowAdapter
{
	private DayOfWeekMultiplierJDialog _dlg;

	DialogWindowListener2(DayOfWeekMultiplierJDialog dlg)
	{
		_dlg = dlg;
	}

	public void windowClosing(WindowEvent e)
	{
		_dlg.handleWindowClosing(e);
	}
}
