/*
 * Takes the set chosen by the use-existing action and makes it the only child of the conditional
 * given at construction. It then reports the conditional's tree node as modified through
 * modifiedStateChanged(null, true).
 */
package hec.rss.client;

import hec.model.Conditional;
import hec.rss.client.releaseAllocation.NewAllocationSetAction$NewAllocationSetListener;
import hec.rss.client.releaseAllocation.RenameReleaseAllocationAction$RenameAllocationSetListener;
import hec.rss.client.releaseAllocation.UseExistingAllocationSetAction$ExistingAllocationSetListener;
import hec.rss.model.ReleaseAllocationSet;

/**
 * An existing set picked from the IF block node becomes the set of its IF conditional.
 */
class ConditionalExistingAllocationSetListener implements UseExistingAllocationSetAction$ExistingAllocationSetListener
{
	private ReleaseAllocationConditionalBlockTreeNode _blockNode;
	private Conditional _cond;
	private ReleaseAllocationConditionalBlockTreeNode$ReleaseAllocationConditionalTreeNode _condNode;

	/**
	 * All three references are stored as given. The conditional may be null, and then the callback
	 * does nothing.
	 */
	ConditionalExistingAllocationSetListener(ReleaseAllocationConditionalBlockTreeNode blockNode, Conditional cond, ReleaseAllocationConditionalBlockTreeNode$ReleaseAllocationConditionalTreeNode condNode)
	{
		_blockNode = blockNode;
		_cond = cond;
		_condNode = condNode;
	}

	public void exisitingAllocationSetSelected(ReleaseAllocationSet set)
	{
		// With no conditional there is nowhere to attach the set, so the pick is dropped and no
		// modified state is raised.
		if (_cond == null)
		{
			return;
		}
		// a conditional holds one allocation set
		_cond.getConditionalChildren().clear();
		// Because the list is cleared first, picking the same set twice still leaves exactly one
		// child rather than a duplicate.
		_cond.getConditionalChildren().add(set);
		// Raised only after the list holds the new set, so anything reacting to the modified state
		// sees the replaced child.
		_condNode.modifiedStateChanged(null, true);
	}
}
