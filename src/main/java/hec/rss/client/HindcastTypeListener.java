/*
 * Reacts only to the SELECTED event of a combo change, so one pick marks the hindcast panel
 * modified once.
 */
package hec.rss.client;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * A new hindcast type chosen in the table's combo box marks the panel modified.
 */
class HindcastTypeListener implements ItemListener
{
	private AltHindcastPanel _panel;

	HindcastTypeListener(AltHindcastPanel panel)
	{
		_panel = panel;
	}

	public void itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			_panel.setModified(true);
		}
	}
}
