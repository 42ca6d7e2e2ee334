/*
 * Routes a button press to whichever owner built the listener. Each constructor sets only one of
 * the two fields, and the editor wins whenever it is set; otherwise the dialog is called.
 */
package hec.rss.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Reset Defaults" button of the downstream options dialogs.
 */
class ResetDefaultsListener implements ActionListener
{
	private DefaultDownstreamOptionsEditor _editor;
	private DownstreamOptionsDlg _dlg;

	ResetDefaultsListener(DefaultDownstreamOptionsEditor editor)
	{
		_editor = editor;
	}

	ResetDefaultsListener(DownstreamOptionsDlg dlg)
	{
		_dlg = dlg;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (_editor != null)
			_editor.resetStaticDefaultsAction();
		else
			_dlg.resetStaticDefaultsAction();
	}
}
