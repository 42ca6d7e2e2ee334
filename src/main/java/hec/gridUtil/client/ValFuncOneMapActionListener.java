/*
 * Switches the value-function dialog to single-grid output: the interval combo is disabled since
 * one grid needs no interval, _isSingleGrid is set and the output panel is set to create a single
 * grid.
 */
package hec.gridUtil.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * One record: the function makes a single grid, no interval to choose.
 */
class ValFuncOneMapActionListener implements ActionListener
{
	private final GriddedDataValFuncJDialog _dialog;

	ValFuncOneMapActionListener(GriddedDataValFuncJDialog dialog)
	{
		_dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		_dialog.makeMapCombo.setEnabled(false);
		_dialog._isSingleGrid = true;
		_dialog.outputPanel.createSingleGridEnabled(true);
	}
}
