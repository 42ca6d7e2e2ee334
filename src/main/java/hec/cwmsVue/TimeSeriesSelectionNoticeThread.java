/*
 * Thread started on key release that waits briefly and then sends one "pathnameSelected" notice to
 * the panel's observers.
 */
package hec.cwmsVue;

import java.awt.event.ActionEvent;
import javax.swing.SwingUtilities;

/**
 * Tells the observers of the Time Series panel ("pathnameSelected") that the selection changed, a moment after the keys that moved it were released.
 */
class TimeSeriesSelectionNoticeThread extends Thread
{
	private final CwmsTimeSeriesPanelFX _panel;

	TimeSeriesSelectionNoticeThread(CwmsTimeSeriesPanelFX panel)
	{
		_panel = panel;
	}

	@Override
	public void run()
	{
		try
		{
			// The notice goes out 200 ms after the release.
			Thread.sleep(200);
		}
		catch (InterruptedException e)
		{
			// If the thread is interrupted while waiting, no notice is sent.
			return;
		}
		// The notice is posted to the Swing event thread, not sent from this worker thread.
		SwingUtilities.invokeLater(() ->
				_panel._observer.notifyObservers(new ActionEvent(_panel, ActionEvent.ACTION_PERFORMED, "pathnameSelected")));
	}
}
