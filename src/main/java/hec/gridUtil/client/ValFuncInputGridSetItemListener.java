/*
 * Hands the selection of an input grid set to the dialog's loadSelectedGridSet, which fills in its
 * time window and output path; the deselection of the previous entry does nothing.
 */
package hec.gridUtil.client;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Choosing an input grid set loads its time window and output path.
 */
class ValFuncInputGridSetItemListener implements ItemListener
{
	private final GriddedDataValFuncJDialog _dialog;

	ValFuncInputGridSetItemListener(GriddedDataValFuncJDialog dialog)
	{
		_dialog = dialog;
	}

	public void itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			_dialog.loadSelectedGridSet();
		}
	}
}
