package hec.gridUtil.client;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Choosing an HRAP grid set loads its output parts and time window.
 */
class bd implements ItemListener
{
	private final HrapToShgJDialog _dialog;

	bd(HrapToShgJDialog dialog)
	{
		_dialog = dialog;
	}

	public void itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED && e.getItem() instanceof be)
		{
			_dialog.loadGridSet((be) e.getItem());
		}
	}
}
