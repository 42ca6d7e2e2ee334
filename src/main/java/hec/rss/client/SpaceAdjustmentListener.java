/*
 * Each radio action makes the downstream options dialog update its space adjustment controls;
 * which radio fired is not read.
 */
package hec.rss.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shared by the space adjustment radios of the rule's downstream options dialog.
 */
class SpaceAdjustmentListener implements ActionListener
{
	private DownstreamOptionsDlg _dlg;

	SpaceAdjustmentListener(DownstreamOptionsDlg dlg)
	{
		_dlg = dlg;
	}

	public void actionPerformed(ActionEvent e)
	{
		_dlg.updateSpaceAdjustmentControls();
	}
}
