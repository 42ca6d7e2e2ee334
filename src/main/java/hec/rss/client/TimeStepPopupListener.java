/*
 * Resets the time step combo's background as the drop-down list is about to open. Closing or
 * cancelling the list does nothing.
 */
package hec.rss.client;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Opening the time step list clears the combo's highlight.
 */
class TimeStepPopupListener implements PopupMenuListener
{
	private AltRunControlPanel _panel;

	TimeStepPopupListener(AltRunControlPanel panel)
	{
		_panel = panel;
	}

	public void popupMenuWillBecomeVisible(PopupMenuEvent e)
	{
		_panel.resetTimeStepComboBackground();
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
	{
	}

	public void popupMenuCanceled(PopupMenuEvent e)
	{
	}
}
