/*
 * Accepts the mosaic dialog when isValidData passes; otherwise the dialog stays open.
 */
package hec.gridUtil.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OK closes the dialog when its entries are valid.
 */
class MosaicOkActionListener implements ActionListener
{
	private final GriddedDataMosaic _dialog;

	MosaicOkActionListener(GriddedDataMosaic dialog)
	{
		_dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (_dialog.isValidData())
		{
			// The canceled flag is cleared before hiding, so it already reads false once the
			// dialog is hidden.
			_dialog._canceled = false;
			_dialog.setVisible(false);
		}
	}
}
