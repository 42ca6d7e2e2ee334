/*
 * Forwards the button press to the panel given at construction.
 */
package hec.rss.server;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Edit Column Values" button of the two-variable rating table.
 */
class EditColumnValuesListener implements ActionListener
{
	private JRatingCurvePanelWithVerticalDatum$PairedValuesExtPanel _panel;

	EditColumnValuesListener(JRatingCurvePanelWithVerticalDatum$PairedValuesExtPanel panel)
	{
		_panel = panel;
	}

	public void actionPerformed(ActionEvent e)
	{
		_panel.editColumnValuesAction();
	}
}
