/*
 * Routes the Add button to the mosaic dialog's addSelectedRows, the same call that a double click
 * on the available list makes.
 */
package hec.gridUtil.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Add moves the selected grid sets into the mosaic list.
 */
class MosaicAddActionListener implements ActionListener
{
	private final GriddedDataMosaic _dialog;

	MosaicAddActionListener(GriddedDataMosaic dialog)
	{
		_dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		_dialog.addSelectedRows();
	}
}
