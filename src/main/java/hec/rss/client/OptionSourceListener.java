/*
 * Forwards each radio action, whatever its source, to the dialog's useOptionAction, and reads
 * nothing from the event.
 */
package hec.rss.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Global or rule-specific options radio: refills and enables the form for the chosen source.
 */
class OptionSourceListener implements ActionListener
{
	private DownstreamOptionsDlg _dlg;

	OptionSourceListener(DownstreamOptionsDlg dlg)
	{
		_dlg = dlg;
	}

	public void actionPerformed(ActionEvent e)
	{
		_dlg.useOptionAction();
	}
}
