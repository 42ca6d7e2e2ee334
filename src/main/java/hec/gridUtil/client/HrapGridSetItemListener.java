/*
 * Passes a grid set choice to the conversion dialog, which loads that set's output parts and time
 * window.
 */
package hec.gridUtil.client;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Choosing an HRAP grid set loads its output parts and time window.
 */
class HrapGridSetItemListener implements ItemListener
{
	private final HrapToShgJDialog _dialog;

	HrapGridSetItemListener(HrapToShgJDialog dialog)
	{
		_dialog = dialog;
	}

	public void itemStateChanged(ItemEvent e)
	{
		// Only selections that carry an HrapGridSetItem pass; the deselect event for the old item
		// is ignored, so each change loads once.
		if (e.getStateChange() == ItemEvent.SELECTED && e.getItem() instanceof HrapGridSetItem)
		{
			_dialog.loadGridSet((HrapGridSetItem) e.getItem());
		}
	}
}
