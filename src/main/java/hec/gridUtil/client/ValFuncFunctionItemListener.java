/*
 * When a function is picked, rebuilds the output parameter part from the dialog's _parameter
 * through buildPathPart and gives it to the output panel; deselection events are ignored, so this
 * runs once per change.
 */
package hec.gridUtil.client;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Choosing a function puts its suffix on the output C part.
 */
class ValFuncFunctionItemListener implements ItemListener
{
	private final GriddedDataValFuncJDialog _dialog;

	ValFuncFunctionItemListener(GriddedDataValFuncJDialog dialog)
	{
		_dialog = dialog;
	}

	public void itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			_dialog.outputPanel.setParameter(_dialog.buildPathPart(_dialog._parameter));
		}
	}
}
