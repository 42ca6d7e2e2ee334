/*
 * Callback for a top-level allocation set node. A reported rename is passed to the provider's
 * fireChanged, which marks the operation set modified and makes the panel rebuild its tree.
 */
package hec.rss.client;

import hec.rss.client.releaseAllocation.RenameReleaseAllocationAction$RenameAllocationSetListener;
import hec.rss.model.ReleaseAllocationSet;

/**
 * Action callback of a top-level release allocation set node: updates the operation set and has
 * the panel rebuild its tree.
 */
class RenameAllocationSetListener implements RenameReleaseAllocationAction$RenameAllocationSetListener
{
	private ReleaseAllocationOperationsDataProvider$ReleaseAllocationSetContainerTreeNode _node;
	private ReleaseAllocationOperationsDataProvider _provider;

	RenameAllocationSetListener(ReleaseAllocationOperationsDataProvider$ReleaseAllocationSetContainerTreeNode node, ReleaseAllocationOperationsDataProvider provider)
	{
		_node = node;
		_provider = provider;
	}

	public void releaseAllocationSetRenamed(ReleaseAllocationSet set)
	{
		// The panel redraws everything from the provider's nodes, so this call needs nothing from
		// the renamed set.
		_provider.fireChanged();
	}
}
