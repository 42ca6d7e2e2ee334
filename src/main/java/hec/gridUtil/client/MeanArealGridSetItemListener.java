/*
 * Tells the mean areal dialog that a grid set was chosen in its list.
 */
package hec.gridUtil.client;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Choosing a grid set loads its time window and pathname parts.
 */
class MeanArealGridSetItemListener implements ItemListener
{
	private final MeanArealValueDialog _dialog;

	MeanArealGridSetItemListener(MeanArealValueDialog dialog)
	{
		_dialog = dialog;
	}

	public void itemStateChanged(ItemEvent e)
	{
		// Only the SELECTED event acts, since a change of choice also fires DESELECTED for the old
		// item.
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			_dialog.gridSetSelectedAction();
		}
	}
}
