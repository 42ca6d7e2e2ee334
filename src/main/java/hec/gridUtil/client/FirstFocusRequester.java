/*
 * Asks for focus on the dialog's first component and does nothing when there is none.
 * requestFocusInWindow can only succeed once the window is showing.
 */
package hec.gridUtil.client;

import javax.swing.JComponent;

/**
 * Gives the focus to the dialog's first component once it shows.
 */
class FirstFocusRequester implements Runnable
{
	private final GridSetDialog _dialog;

	FirstFocusRequester(GridSetDialog dialog)
	{
		_dialog = dialog;
	}

	public void run()
	{
		JComponent comp = GridSetDialog.getFirstFocusComponent(_dialog);
		if (comp != null)
		{
			comp.requestFocusInWindow();
		}
	}
}
