/*
 * On OK with a non-blank name it builds a conditional block with the trimmed name and the
 * description and hands it to each listener of the action; this listener stores the block nowhere
 * itself. Any button then disposes of the dialog.
 */
package hec.rss.client.releaseAllocation;

import hec.gui.NameDescriptionPanel;
import hec.rss.model.RssConditionalBlock;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaJDialog;

/**
 * OK of the "New Allocation If Block" dialog: makes a new conditional block and tells the
 * action's listeners; Cancel only closes the dialog.
 */
class NewReleaseAllocationIfBlockCmdListener implements ButtonCmdPanelListener
{
	private NewReleaseAllocationIfBlockAction _action;
	private RmaJDialog _dialog;
	private NameDescriptionPanel _namePanel;

	NewReleaseAllocationIfBlockCmdListener(NewReleaseAllocationIfBlockAction action, RmaJDialog dialog, NameDescriptionPanel namePanel)
	{
		_action = action;
		_dialog = dialog;
		_namePanel = namePanel;
	}

	public void buttonCmdActionPerformed(ActionEvent e)
	{
		if (e.getID() == ButtonCmdPanel.OK)
		{
			String name = _namePanel.getName();
			if (name == null || name.trim().length() == 0)
			{
				// A null or blank name returns before dispose, leaving the dialog open with
				// nothing created.
				return;
			}
			RssConditionalBlock block = new RssConditionalBlock(name.trim(), _namePanel.getDescription());
			for (NewReleaseAllocationIfBlockAction$NewAllocationSetIfBlockListener listener : _action.mListeners)
			{
				listener.newAllocationSetCreated(block);
			}
		}
		_dialog.dispose();
	}
}
