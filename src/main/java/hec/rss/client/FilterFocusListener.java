/*
 * Focus loss goes to the same filter handler as Enter and list selection, with the component that
 * lost focus as source.
 */
package hec.rss.client;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Leaving a filter combo applies its text as a filter.
 */
class FilterFocusListener extends FocusAdapter
{
	private AbstractModelVariablePanel _panel;

	FilterFocusListener(AbstractModelVariablePanel panel)
	{
		_panel = panel;
	}

	public void focusLost(FocusEvent e)
	{
		_panel.onFilterComboChanged(e.getSource());
	}
}
