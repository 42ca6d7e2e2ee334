/*
 * Swaps a chosen existing set into the conditional that owns the container node, keeping its
 * position in the child list. It then marks the IF block node modified.
 */
package hec.rss.client;

import hec.model.Conditional;
import hec.rss.client.releaseAllocation.NewAllocationSetAction$NewAllocationSetListener;
import hec.rss.client.releaseAllocation.RenameReleaseAllocationAction$RenameAllocationSetListener;
import hec.rss.client.releaseAllocation.UseExistingAllocationSetAction$ExistingAllocationSetListener;
import hec.rss.model.ReleaseAllocationSet;

import java.util.List;

/**
 * An existing set replaces the set of this node in its conditional.
 */
class ContainerExistingAllocationSetListener implements UseExistingAllocationSetAction$ExistingAllocationSetListener
{
	private ReleaseAllocationConditionalBlockTreeNode$ReleaseAllocationSetContainerTreeNode _node;
	private ReleaseAllocationConditionalBlockTreeNode _owner;

	ContainerExistingAllocationSetListener(ReleaseAllocationConditionalBlockTreeNode$ReleaseAllocationSetContainerTreeNode node, ReleaseAllocationConditionalBlockTreeNode owner)
	{
		_node = node;
		_owner = owner;
	}

	public void exisitingAllocationSetSelected(ReleaseAllocationSet set)
	{
		List children = _node._conditionalParent.getConditionalChildren();
		// Finds, by equals, the slot of the set this container node currently shows, through the
		// static helper.
		int index = children.indexOf(ReleaseAllocationConditionalBlockTreeNode$ReleaseAllocationSetContainerTreeNode.releaseAllocationSetOf(_node));
		// If the old set is at index 1 of [A, B, C], the pick makes the list [A, picked, C]. If
		// the old set is not in the list, the pick is appended at the end instead of being lost.
		if (index >= 0)
		{
			children.set(index, set);
		}
		else
		{
			children.add(set);
		}
		// Raised on the block node after either path.
		_owner.modifiedStateChanged(null, true);
	}
}
