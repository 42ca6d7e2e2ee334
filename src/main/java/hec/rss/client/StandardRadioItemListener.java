/*
 * Passes each item event of the alternative type radios to the run control panel, which decides
 * from the event what to enable.
 */
package hec.rss.client;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Alternative type radio of the run control tab: enables the matching panels.
 */
class StandardRadioItemListener implements ItemListener
{
	private AltRunControlPanel _panel;

	StandardRadioItemListener(AltRunControlPanel panel)
	{
		_panel = panel;
	}

	public void itemStateChanged(ItemEvent e)
	{
		_panel.onAlternativeTypeChanged(e);
	}
}
