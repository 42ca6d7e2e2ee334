/*
 * Keeps the selector's coordinate info in step with the coordinate-system combo. The first two
 * entries set fixed Albers and polar stereographic infos; any other entry opens the coordinate
 * transform dialog, seeded with the current info. Each change that goes through ends with the
 * selector redrawing its map preview, so the preview shows the grid in the chosen system.
 */
package hec.gridUtil.client;

import hec.map.transform.AlbersCoordinateInfo;
import hec.map.transform.CoordinateTransformDialog;
import hec.map.transform.PolarStereographicCoordinateInfo;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * The coordinate system of the grid: SHG, HRAP, or a custom one set in the coordinate dialog.
 */
class SingleGridCoordinateSystemItemListener implements ItemListener
{
	private final SingleGridSelector _dialog;

	SingleGridCoordinateSystemItemListener(SingleGridSelector dialog)
	{
		_dialog = dialog;
	}

	public void itemStateChanged(ItemEvent e)
	{
		// A combo change also fires a deselection of the old entry; only the selection acts, so
		// the work runs once per change.
		if (e.getStateChange() != ItemEvent.SELECTED)
		{
			return;
		}
		switch (_dialog._coordinateSysCombo.getSelectedIndex())
		{
			case 0:
				_dialog._ci = new AlbersCoordinateInfo(AlbersCoordinateInfo.SHG);
				break;
			case 1:
				_dialog._ci = new PolarStereographicCoordinateInfo(PolarStereographicCoordinateInfo.HRAP);
				break;
			default:
				// When the selector is not on screen, no dialog opens and the preview is not
				// redrawn; _ci keeps its value.
				if (!_dialog.isVisible())
				{
					return;
				}
				CoordinateTransformDialog ctd = new CoordinateTransformDialog(_dialog, true, 1);
				ctd.setCoordinateInfo(_dialog._ci);
				ctd.setVisible(true);
				// On cancel the previous _ci stays, yet the preview is still redrawn below.
				if (!ctd.wasCanceled())
				{
					_dialog._ci = ctd.getCoordinateInfo();
				}
		}
		_dialog.updateMapPanel();
	}
}
