/*
 * Passes every action event to the vertical-datum rating panel's selectRadioAction. The event
 * itself is not handed on, so the panel decides from its own radio state.
 */
package hec.rss.server;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Rating curve or function-of-variable radio: shows the matching table.
 */
class RatingOptionListener implements ActionListener
{
	private JRatingCurvePanelWithVerticalDatum _panel;

	RatingOptionListener(JRatingCurvePanelWithVerticalDatum panel)
	{
		_panel = panel;
	}

	public void actionPerformed(ActionEvent e)
	{
		_panel.selectRadioAction();
	}
}
