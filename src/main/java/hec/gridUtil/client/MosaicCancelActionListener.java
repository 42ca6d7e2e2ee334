/*
 * Cancel marks the mosaic dialog canceled and then hides it.
 */
package hec.gridUtil.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel closes the dialog.
 */
class MosaicCancelActionListener implements ActionListener
{
	private final GriddedDataMosaic _dialog;

	MosaicCancelActionListener(GriddedDataMosaic dialog)
	{
		_dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		// The flag is set before hiding, so it already reads true once the dialog is hidden.
		_dialog._canceled = true;
		_dialog.setVisible(false);
	}
}
