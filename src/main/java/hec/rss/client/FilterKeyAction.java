/*
 * Bound to Enter. It passes the event source to the same filter handler that the other filter
 * listeners use.
 */
package hec.rss.client;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Enter in a filter combo applies the filter.
 */
class FilterKeyAction extends AbstractAction
{
	private AbstractModelVariablePanel _panel;

	FilterKeyAction(AbstractModelVariablePanel panel)
	{
		_panel = panel;
	}

	public void actionPerformed(ActionEvent e)
	{
		_panel.onFilterComboChanged(e.getSource());
	}
}
