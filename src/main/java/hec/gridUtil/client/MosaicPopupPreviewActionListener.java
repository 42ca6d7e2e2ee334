/*
 * Routes the popup's Preview item to the mosaic dialog's showPreview, the same call that the
 * Preview button makes.
 */
package hec.gridUtil.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The popup's Preview shows the listed grid sets on a map.
 */
class MosaicPopupPreviewActionListener implements ActionListener
{
	private final GriddedDataMosaic _dialog;

	MosaicPopupPreviewActionListener(GriddedDataMosaic dialog)
	{
		_dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		_dialog.showPreview();
	}
}
