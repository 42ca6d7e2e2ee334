/*
 * A Runnable that shows msg in an information dialog over the panel's editor. msg becomes a String
 * only when run, so text added to a builder before then still appears.
 */
package hec.rss.client;

import javax.swing.JOptionPane;

/**
 * Tells, after the time series tab is filled, that new entries need input.
 */
class NewTsEntriesMessageTask implements Runnable
{
	private AltTimeSeriesContainerPanel _panel;
	private CharSequence _msg;

	NewTsEntriesMessageTask(AltTimeSeriesContainerPanel panel, CharSequence msg)
	{
		_panel = panel;
		_msg = msg;
	}

	public void run()
	{
		JOptionPane.showMessageDialog(AltTimeSeriesContainerPanel.getEditor(_panel), _msg.toString(),
				"New Time Series Entries", JOptionPane.INFORMATION_MESSAGE);
	}
}
