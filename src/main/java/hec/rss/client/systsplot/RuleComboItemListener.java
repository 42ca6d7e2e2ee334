/*
 * Rebuilds the system time-series plots for the rule picked in the combo.
 */
package hec.rss.client.systsplot;

import hec.rss.model.OpRule;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * A system rule picked in the combo rebuilds the plots for it.
 */
class RuleComboItemListener implements ItemListener
{
	private SystemTSPlotPanel _panel;

	RuleComboItemListener(SystemTSPlotPanel panel)
	{
		_panel = panel;
	}

	public void itemStateChanged(ItemEvent e)
	{
		// Only SELECTED events count, since a pick also fires DESELECTED for the old item; the
		// item is cast to OpRule.
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			_panel.buildPlots((OpRule)e.getItem());
		}
	}
}
