/*
 * Routes the Preview button to showPreview, the same call that the Preview item in the list's
 * popup makes.
 */
package hec.gridUtil.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Preview shows the listed grid sets on a map.
 */
class MosaicPreviewActionListener implements ActionListener
{
	private final GriddedDataMosaic _dialog;

	MosaicPreviewActionListener(GriddedDataMosaic dialog)
	{
		_dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		_dialog.showPreview();
	}
}
