/*
 * Handles the buttons of the new allocation set dialog. On OK with a non-blank name it adds a set
 * with the trimmed name to the action's operation set, marks that operation set modified and
 * passes the new set to each listener of the action. Any button then disposes of the dialog.
 */
package hec.rss.client.releaseAllocation;

import hec.gui.NameDescriptionPanel;
import hec.rss.model.OpSet;
import hec.rss.model.ReleaseAllocationSet;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaJDialog;

/**
 * OK of the "New Allocation Set" dialog: adds a set with the entered name to the operation set
 * and tells the action's listeners; Cancel only closes the dialog.
 */
class NewAllocationSetCmdListener implements ButtonCmdPanelListener
{
	private NewAllocationSetAction _action;
	private RmaJDialog _dialog;
	private NameDescriptionPanel _namePanel;

	NewAllocationSetCmdListener(NewAllocationSetAction action, RmaJDialog dialog, NameDescriptionPanel namePanel)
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
				// A null or blank name returns before dispose, so the dialog stays open and
				// nothing is added.
				return;
			}
			ReleaseAllocationSet set = new ReleaseAllocationSet(name.trim(), _namePanel.getDescription());
			OpSet opSet = NewAllocationSetAction.getOpSet(_action);
			opSet.getReleaseAllocationSets().add(set);
			opSet.setModified(true);
			for (NewAllocationSetAction$NewAllocationSetListener listener : _action.mListeners)
			{
				listener.newAllocationSetCreated(set);
			}
		}
		_dialog.dispose();
	}
}
