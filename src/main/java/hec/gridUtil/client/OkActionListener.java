/*
 * Accepts the extract dialog when isValidData passes; otherwise the dialog stays open.
 */
package hec.gridUtil.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OK closes the extract dialog when its entries are valid.
 */
class OkActionListener implements ActionListener
{
	private final ExtractRegionJDialog _dialog;

	OkActionListener(ExtractRegionJDialog dialog)
	{
		_dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (_dialog.isValidData())
		{
			// Clears the canceled flag before hiding, so it already reads false when the dialog is
			// hidden.
			_dialog._canceled = false;
			_dialog.setVisible(false);
		}
	}
}
