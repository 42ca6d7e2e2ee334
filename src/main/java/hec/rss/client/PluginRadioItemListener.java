/*
 * Forwards every item event, deselection as well as selection, to the panel's
 * onAlternativeTypeChanged.
 */
package hec.rss.client;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Alternative type radio of the run control tab: enables the matching panels.
 */
class PluginRadioItemListener implements ItemListener
{
	private AltRunControlPanel _panel;

	PluginRadioItemListener(AltRunControlPanel panel)
	{
		_panel = panel;
	}

	public void itemStateChanged(ItemEvent e)
	{
		_panel.onAlternativeTypeChanged(e);
	}
}
