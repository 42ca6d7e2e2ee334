/*
 * Switches the seepage card to function mode: it disables the constant field, enables the table
 * and redraws the plot.
 */
package hec.rss.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Seepage function chosen: the table is editable, the constant field is not.
 */
class FunctionRadioListener implements ActionListener
{
	private JSeepageCardPanel _panel;

	FunctionRadioListener(JSeepageCardPanel panel)
	{
		_panel = panel;
	}

	public void actionPerformed(ActionEvent e)
	{
		_panel.constSeepText.setEnabled(false);
		_panel.reSeepTable.setEnabled(true);
		JSeepageCardPanel.refreshPlot(_panel);
	}
}
