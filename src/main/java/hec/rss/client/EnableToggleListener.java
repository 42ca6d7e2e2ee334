/*
 * Every operating limit check box triggers the same full resync through the panel's static helper,
 * rather than updating a single field.
 */
package hec.rss.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shared by the operating limit check boxes: enables each field with its box.
 */
class EnableToggleListener implements ActionListener
{
	private OperatingLimitsPanel _panel;

	EnableToggleListener(OperatingLimitsPanel panel)
	{
		_panel = panel;
	}

	public void actionPerformed(ActionEvent e)
	{
		OperatingLimitsPanel.syncEnabledStates(_panel);
	}
}
