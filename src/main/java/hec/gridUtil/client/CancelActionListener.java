/*
 * Marks the extract dialog canceled before hiding it, so the isCanceled check that follows
 * setVisible(true) in the caller already sees the flag.
 */
package hec.gridUtil.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel closes the extract dialog.
 */
class CancelActionListener implements ActionListener
{
	private final ExtractRegionJDialog _dialog;

	CancelActionListener(ExtractRegionJDialog dialog)
	{
		_dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		_dialog._canceled = true;
		_dialog.setVisible(false);
	}
}
