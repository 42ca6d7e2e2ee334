/*
 * Passes the button press to the panel's static editFlowSettings, giving it the panel this
 * listener was built with.
 */
package hec.rss.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the flow settings of the efficiency hill curve.
 */
class EditFlowSettingsListener implements ActionListener
{
	private EfficiencyHillCurvePanel _panel;

	EditFlowSettingsListener(EfficiencyHillCurvePanel panel)
	{
		_panel = panel;
	}

	public void actionPerformed(ActionEvent e)
	{
		EfficiencyHillCurvePanel.editFlowSettings(_panel);
	}
}
