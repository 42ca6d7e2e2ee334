/*
 * Shows the card of the options panel's output panel that is named by the pressed button's action
 * command, so each button's command must match a card name added to that CardLayout.
 */
package hec.gridUtil.client;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Absolute and Relative buttons show their card of the time window panel.
 */
class RadioActionListener implements ActionListener
{
	private final TimeSeriesOptionsPanel _panel;

	RadioActionListener(TimeSeriesOptionsPanel panel)
	{
		_panel = panel;
	}

	public void actionPerformed(ActionEvent e)
	{
		((CardLayout) _panel.outputPanel.getLayout()).show(_panel.outputPanel, e.getActionCommand());
	}
}
