/*
 * Adds the selected available grid sets to the mosaic list on a double click.
 */
package hec.gridUtil.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A double click on an available grid set adds it to the mosaic list.
 */
class MosaicDoubleClickMouseAdapter extends MouseAdapter
{
	private final GriddedDataMosaic _dialog;

	MosaicDoubleClickMouseAdapter(GriddedDataMosaic dialog)
	{
		_dialog = dialog;
	}

	public void mouseClicked(MouseEvent e)
	{
		// Only a click count of exactly 2 acts, so a single click or a third quick click adds
		// nothing.
		if (e.getClickCount() == 2)
		{
			_dialog.addSelectedRows();
		}
	}
}
