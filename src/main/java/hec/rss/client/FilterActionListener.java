/*
 * Action events from a filter combo go to the panel's shared filter handler, with the combo as
 * source.
 */
package hec.rss.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An edited filter combo applies its filter.
 */
class FilterActionListener implements ActionListener
{
	private AbstractModelVariablePanel _panel;

	FilterActionListener(AbstractModelVariablePanel panel)
	{
		_panel = panel;
	}

	public void actionPerformed(ActionEvent e)
	{
		_panel.onFilterComboChanged(e.getSource());
	}
}
