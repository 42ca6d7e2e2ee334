/*
 * Action of the constant seepage choice: it enables the panel's constant seepage field and
 * disables its seepage table.
 */
package hec.rss.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Constant seepage chosen: the constant field is editable, the table is not.
 */
class SeepRadioListener implements ActionListener
{
	private JSeepageCardPanel _panel;

	SeepRadioListener(JSeepageCardPanel panel)
	{
		_panel = panel;
	}

	public void actionPerformed(ActionEvent e)
	{
		_panel.constSeepText.setEnabled(true);
		_panel.reSeepTable.setEnabled(false);
	}
}
