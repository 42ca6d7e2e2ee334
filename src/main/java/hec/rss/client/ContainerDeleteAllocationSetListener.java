/*
 * When a delete is chosen, removes the set captured at construction from the child list of the
 * container node's parent conditional. It then marks the IF block node modified.
 */
package hec.rss.client;

import hec.rss.model.ReleaseAllocationSet;

/**
 * A deleted set is taken out of the conditional of this node.
 */
class ContainerDeleteAllocationSetListener implements DeleteReleaseAllocationSetAction.DeleteAllocationSetListener
{
	private ReleaseAllocationConditionalBlockTreeNode$ReleaseAllocationSetContainerTreeNode _node;
	private ReleaseAllocationConditionalBlockTreeNode _owner;
	private ReleaseAllocationSet _set;

	ContainerDeleteAllocationSetListener(ReleaseAllocationConditionalBlockTreeNode$ReleaseAllocationSetContainerTreeNode node,
			ReleaseAllocationConditionalBlockTreeNode owner, ReleaseAllocationSet set)
	{
		_node = node;
		_owner = owner;
		_set = set;
	}

	/**
	 * Removal uses the set captured when this listener was built, not the argument passed in.
	 */
	public void deleteAllocationSetSelected(ReleaseAllocationSet set)
	{
		// List.remove drops only the first equal element and does nothing if the set is absent.
		// The modified flag is raised either way.
		_node._conditionalParent.getConditionalChildren().remove(_set);
		_owner.modifiedStateChanged(null, true);
	}
}
