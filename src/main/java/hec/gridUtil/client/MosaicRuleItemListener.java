/*
 * Marks the mosaic dialog modified when an overlap rule is chosen.
 */
package hec.gridUtil.client;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * A new overlap rule marks the dialog modified.
 */
class MosaicRuleItemListener implements ItemListener
{
	private final GriddedDataMosaic _dialog;

	MosaicRuleItemListener(GriddedDataMosaic dialog)
	{
		_dialog = dialog;
	}

	public void itemStateChanged(ItemEvent e)
	{
		// Only SELECTED acts, so a change sets the flag once and not again for the rule that was
		// deselected.
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			_dialog.setModified(true);
		}
	}
}
