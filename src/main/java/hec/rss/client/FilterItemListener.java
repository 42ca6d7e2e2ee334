/*
 * Ignores DESELECTED events, so one change of selection applies the filter once.
 */
package hec.rss.client;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * A filter chosen from a combo's list is applied.
 */
class FilterItemListener implements ItemListener
{
	private AbstractModelVariablePanel _panel;

	FilterItemListener(AbstractModelVariablePanel panel)
	{
		_panel = panel;
	}

	public void itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			_panel.onFilterComboChanged(e.getSource());
		}
	}
}
