/*
 * Button listener that delegates to the options dialog's editDefaultOptions. It keeps no state
 * beyond the dialog reference.
 */
package hec.rss.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Edit Defaults" button: opens the global downstream options editor.
 */
class EditDefaultsListener implements ActionListener
{
	private DownstreamOptionsDlg _dlg;

	EditDefaultsListener(DownstreamOptionsDlg dlg)
	{
		_dlg = dlg;
	}

	public void actionPerformed(ActionEvent e)
	{
		_dlg.editDefaultOptions();
	}
}
