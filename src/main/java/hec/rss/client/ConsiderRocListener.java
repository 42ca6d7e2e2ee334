/*
 * One listener class serves two owners. Built with the defaults editor, it calls that editor's
 * static handler; built with the options dialog, it calls the dialog's update method.
 */
package hec.rss.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Refreshes the ROC look-ahead field when "consider ROC" is toggled, in the defaults editor or
 * in the rule's options dialog.
 */
class ConsiderRocListener implements ActionListener
{
	private DefaultDownstreamOptionsEditor _editor;
	private DownstreamOptionsDlg _dlg;

	ConsiderRocListener(DefaultDownstreamOptionsEditor editor)
	{
		_editor = editor;
	}

	ConsiderRocListener(DownstreamOptionsDlg dlg)
	{
		_dlg = dlg;
	}

	/**
	 * Only the constructor used sets a field, so a null editor means the dialog constructor was
	 * used.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (_editor != null)
			DefaultDownstreamOptionsEditor.onConsiderRocChanged(_editor);
		else
			_dlg.updateRocControls();
	}
}
