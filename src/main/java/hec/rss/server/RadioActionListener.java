/*
 * Passes every action event from a radio button to the panel's selectRadioAction, so the panel
 * itself reads which choice is now selected.
 */
package hec.rss.server;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Rating curve or function-of-variable radio of the older rating panel.
 */
class RadioActionListener implements ActionListener
{
	private JRatingCurvePanel2 _panel;

	RadioActionListener(JRatingCurvePanel2 panel)
	{
		_panel = panel;
	}

	public void actionPerformed(ActionEvent e)
	{
		_panel.selectRadioAction();
	}
}
