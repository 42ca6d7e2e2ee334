/*
 * Window-closing handler shared by two dialogs; the constructor used decides which close path
 * runs.
 */
package hec.rss.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the window of the name selection dialog cancels it; closing the overrides dialog asks
 * to save and unlocks the run.
 */
class DialogWindowListener extends WindowAdapter
{
	private JNameSelectDialog<?> _nameDlg;
	private RssSpecifyOverridesDialog _overridesDlg;

	DialogWindowListener(JNameSelectDialog<?> dlg)
	{
		_nameDlg = dlg;
	}

	DialogWindowListener(RssSpecifyOverridesDialog dlg)
	{
		_overridesDlg = dlg;
	}

	/**
	 * A null name dialog means the overrides constructor was used. That dialog closes through its
	 * static helper rather than through an instance call.
	 */
	public void windowClosing(WindowEvent e)
	{
		if (_nameDlg != null)
			_nameDlg.cancelAndClose(e);
		else
			RssSpecifyOverridesDialog.invokeCloseDialog(_overridesDlg);
	}
}
