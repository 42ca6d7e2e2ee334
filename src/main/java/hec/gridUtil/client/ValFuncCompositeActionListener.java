/*
 * Switches the value-function dialog to grid-set output: the interval combo becomes usable,
 * _isSingleGrid is cleared and the output panel is set to create a grid set;
 * ValFuncOneMapActionListener does the reverse.
 */
package hec.gridUtil.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Repeating records: the function makes a grid set, one grid an interval.
 */
class ValFuncCompositeActionListener implements ActionListener
{
	private final GriddedDataValFuncJDialog _dialog;

	ValFuncCompositeActionListener(GriddedDataValFuncJDialog dialog)
	{
		_dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		_dialog.makeMapCombo.setEnabled(true);
		_dialog._isSingleGrid = false;
		_dialog.outputPanel.createGridSetEnabled(true);
	}
}
