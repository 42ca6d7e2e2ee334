/*
 * Responds to the rename action on a set container node. The callback leaves the conditional's
 * child list untouched and only marks the IF block node modified, so a rename is recorded as a
 * change to the block.
 */
package hec.rss.client;

import hec.model.Conditional;
import hec.rss.client.releaseAllocation.NewAllocationSetAction$NewAllocationSetListener;
import hec.rss.client.releaseAllocation.RenameReleaseAllocationAction$RenameAllocationSetListener;
import hec.rss.client.releaseAllocation.UseExistingAllocationSetAction$ExistingAllocationSetListener;
import hec.rss.model.ReleaseAllocationSet;

/**
 * A renamed set refreshes the IF block node.
 */
class ContainerRenameAllocationSetListener implements RenameReleaseAllocationAction$RenameAllocationSetListener
{
	private ReleaseAllocationConditionalBlockTreeNode$ReleaseAllocationSetContainerTreeNode _node;
	private ReleaseAllocationConditionalBlockTreeNode _owner;

	/**
	 * Both nodes are kept as given; neither is checked for null.
	 */
	ContainerRenameAllocationSetListener(ReleaseAllocationConditionalBlockTreeNode$ReleaseAllocationSetContainerTreeNode node, ReleaseAllocationConditionalBlockTreeNode owner)
	{
		_node = node;
		_owner = owner;
	}

	public void releaseAllocationSetRenamed(ReleaseAllocationSet set)
	{
		// Makes the same modifiedStateChanged(null, true) call that the other container listeners
		// make after changing children.
		_owner.modifiedStateChanged(null, true);
	}
}
