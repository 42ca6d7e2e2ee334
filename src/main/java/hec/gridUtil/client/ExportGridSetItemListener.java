/*
 * Acts only on SELECTED events. A selection change usually also fires DESELECTED for the old item,
 * so filtering keeps gridSetIdChangedAction to one run per change.
 */
package hec.gridUtil.client;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Choosing a grid set shows its time windows.
 */
class ExportGridSetItemListener implements ItemListener
{
	private final ExportGridSetDialog _dialog;

	ExportGridSetItemListener(ExportGridSetDialog dialog)
	{
		_dialog = dialog;
	}

	public void itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			_dialog.gridSetIdChangedAction();
		}
	}
}
