/*
 * Each change to the outlet list's selection refreshes the sequential panel's spin buttons through
 * its static helper.
 */
package hec.rss.client;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The selected outlet decides which spin buttons are enabled.
 */
class SequentialSelectionListener implements ListSelectionListener
{
	private SequentialPanel _panel;

	SequentialSelectionListener(SequentialPanel panel)
	{
		_panel = panel;
	}

	public void valueChanged(ListSelectionEvent e)
	{
		SequentialPanel.refreshSpinButtons(_panel);
	}
}
