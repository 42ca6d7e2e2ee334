/*
 * Item listeners fire for both the deselected and the selected item. Reacting only to SELECTED
 * makes the panel's timeStepComboAction run once per pick.
 */
package hec.rss.client;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * A time step picked in the run control tab clears the highlight and the message line.
 */
class TimeStepItemListener implements ItemListener
{
	private AltRunControlPanel _panel;

	TimeStepItemListener(AltRunControlPanel panel)
	{
		_panel = panel;
	}

	public void itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			_panel.timeStepComboAction();
		}
	}
}
