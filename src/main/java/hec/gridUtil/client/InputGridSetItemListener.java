/*
 * Fills the extract dialog's form from the grid set just chosen in the input list.
 */
package hec.gridUtil.client;

import hec.io.Identifier;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Choosing the input grid set fills the extents from it.
 */
class InputGridSetItemListener implements ItemListener
{
	private final ExtractRegionJDialog _dialog;

	InputGridSetItemListener(ExtractRegionJDialog dialog)
	{
		_dialog = dialog;
	}

	public void itemStateChanged(ItemEvent e)
	{
		// Deselect events are skipped, so the form is filled once per change from the new item;
		// the cast needs every list item to be an Identifier.
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			_dialog.fillForm((Identifier) e.getItem());
		}
	}
}
