/*
 * Shows the mosaic list's popup at the mouse point.
 */
package hec.gridUtil.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The popup trigger on the mosaic list shows its Preview popup.
 */
class MosaicPopupMouseAdapter extends MouseAdapter
{
	private final GriddedDataMosaic _dialog;

	MosaicPopupMouseAdapter(GriddedDataMosaic dialog)
	{
		_dialog = dialog;
	}

	public void mousePressed(MouseEvent e)
	{
		// isPopupTrigger is true on the press on some platforms and on the release on others, so
		// both events are checked.
		if (e.isPopupTrigger())
		{
			_dialog.showPopup(e.getPoint());
		}
	}

	public void mouseReleased(MouseEvent e)
	{
		if (e.isPopupTrigger())
		{
			_dialog.showPopup(e.getPoint());
		}
	}
}
