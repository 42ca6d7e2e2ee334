/*
 * Hands the set made by the new-set action to the conditional fixed at construction. The
 * conditional's child list is emptied and refilled with just that set, and then the conditional's
 * tree node is told it was modified.
 */
package hec.rss.client;

import hec.model.Conditional;
import hec.rss.client.releaseAllocation.NewAllocationSetAction$NewAllocationSetListener;
import hec.rss.client.releaseAllocation.RenameReleaseAllocationAction$RenameAllocationSetListener;
import hec.rss.client.releaseAllocation.UseExistingAllocationSetAction$ExistingAllocationSetListener;
import hec.rss.model.ReleaseAllocationSet;

/**
 * A new set made from the IF block node becomes the set of its IF conditional.
 */
class ConditionalNewAllocationSetListener implements NewAllocationSetAction$NewAllocationSetListener
{
	private ReleaseAllocationConditionalBlockTreeNode _blockNode;
	private Conditional _cond;
	private ReleaseAllocationConditionalBlockTreeNode$ReleaseAllocationConditionalTreeNode _condNode;

	/**
	 * The conditional may be null; the two tree nodes are kept as given.
	 */
	ConditionalNewAllocationSetListener(ReleaseAllocationConditionalBlockTreeNode blockNode, Conditional cond, ReleaseAllocationConditionalBlockTreeNode$ReleaseAllocationConditionalTreeNode condNode)
	{
		_blockNode = blockNode;
		_cond = cond;
		_condNode = condNode;
	}

	public void newAllocationSetCreated(ReleaseAllocationSet set)
	{
		// With no conditional, the new set is attached nowhere and the node's modified state is
		// left alone.
		if (_cond == null)
		{
			return;
		}
		// a conditional holds one allocation set
		_cond.getConditionalChildren().clear();
		// After the clear and the add, the list has size one, whatever it held before.
		_cond.getConditionalChildren().add(set);
		// Signalled last, once the child list is in its final state.
		_condNode.modifiedStateChanged(null, true);
	}
}
