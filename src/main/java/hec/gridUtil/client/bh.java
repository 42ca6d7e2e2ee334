package hec.gridUtil.client;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Choosing a grid set loads its time window and pathname parts.
 */
class bh implements ItemListener
{
	private final MeanArealValueDialog _dialog;

	bh(MeanArealValueDialog dialog)
	{
		_dialog = dialog;
	}

	public void itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			_dialog.gridSetSelectedAction();
		}
	}
}
