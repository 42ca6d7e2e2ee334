/*
 * Saves the dialog's panel on a DESELECTED event. Swing combo boxes send that event before the
 * SELECTED event of the new choice, so the save runs while the panel still shows the set being
 * left.
 */
package hec.rss.client;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Leaving an allocation set in the selector keeps its edits.
 */
class AllocationSetSelectionListener implements ItemListener
{
	private ReleaseAllocationSetDialog _dialog;

	AllocationSetSelectionListener(ReleaseAllocationSetDialog dialog)
	{
		_dialog = dialog;
	}

	public void itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.DESELECTED)
		{
			ReleaseAllocationSetDialog.savePanelFrom(_dialog);
		}
	}
}
