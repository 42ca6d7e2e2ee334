/*
 * Sends the button's action to whichever of the two panel types created this listener. Each
 * constructor sets one panel, so exactly one field is non-null.
 */
package hec.rss.server;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Define..." button of the rating curve panels: opens the independent variable dialog.
 */
class DefineButtonListener implements ActionListener
{
	private JRatingCurvePanelWithVerticalDatum _datumPanel;
	private JRatingCurvePanel2 _panel2;

	DefineButtonListener(JRatingCurvePanelWithVerticalDatum panel)
	{
		_datumPanel = panel;
	}

	DefineButtonListener(JRatingCurvePanel2 panel)
	{
		_panel2 = panel;
	}

	public void actionPerformed(ActionEvent e)
	{
		// The datum panel is checked first; the other constructor leaves it null.
		if (_datumPanel != null)
			_datumPanel.displayDefineFunctionDialog();
		else
			_panel2.displayDefineFunctionDialog();
	}
}
