/*
 * Routes the Remove button to the mosaic dialog's removeSelectedMaps, which takes the selected
 * entries out of the mosaic list.
 */
package hec.gridUtil.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Remove takes the selected grid sets out of the mosaic list.
 */
class MosaicRemoveActionListener implements ActionListener
{
	private final GriddedDataMosaic _dialog;

	MosaicRemoveActionListener(GriddedDataMosaic dialog)
	{
		_dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		_dialog.removeSelectedMaps();
	}
}
