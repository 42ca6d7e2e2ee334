/*
 * Forwards every item event of the alternative type radio buttons, selected and deselected alike,
 * to the panel's onAlternativeTypeChanged.
 */
package hec.rss.client;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Alternative type radio of the run control tab: enables the matching panels.
 */
class YieldAnalysisRadioItemListener implements ItemListener
{
	private AltRunControlPanel _panel;

	YieldAnalysisRadioItemListener(AltRunControlPanel panel)
	{
		_panel = panel;
	}

	public void itemStateChanged(ItemEvent e)
	{
		_panel.onAlternativeTypeChanged(e);
	}
}
