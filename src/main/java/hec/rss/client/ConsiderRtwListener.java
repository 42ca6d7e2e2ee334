/*
 * Routes a toggle of the RTW check box to the owner it was built for: the defaults editor through
 * its static handler, or the options dialog directly.
 */
package hec.rss.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Refreshes the routing time window multiplier field when "consider RTW" is toggled.
 */
class ConsiderRtwListener implements ActionListener
{
	private DefaultDownstreamOptionsEditor _editor;
	private DownstreamOptionsDlg _dlg;

	ConsiderRtwListener(DefaultDownstreamOptionsEditor editor)
	{
		_editor = editor;
	}

	ConsiderRtwListener(DownstreamOptionsDlg dlg)
	{
		_dlg = dlg;
	}

	/**
	 * The editor is tested first, and otherwise the dialog is assumed, since only one field is
	 * ever set.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (_editor != null)
			DefaultDownstreamOptionsEditor.onConsiderRtwChanged(_editor);
		else
			_dlg.updateRtwControls();
	}
}
