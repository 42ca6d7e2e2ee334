/*
 * Callback for the new-allocation-set action. It does no model work itself and only fires the
 * provider's change event, so listeners on the provider can rebuild from the operation set's list.
 */
package hec.rss.client;

import hec.rss.client.releaseAllocation.NewAllocationSetAction$NewAllocationSetListener;
import hec.rss.model.ReleaseAllocationSet;

/**
 * Action callback of a top-level release allocation set node: updates the operation set and has
 * the panel rebuild its tree.
 */
class NewAllocationSetListener implements NewAllocationSetAction$NewAllocationSetListener
{
	private ReleaseAllocationOperationsDataProvider$ReleaseAllocationSetContainerTreeNode _node;
	private ReleaseAllocationOperationsDataProvider _provider;

	NewAllocationSetListener(ReleaseAllocationOperationsDataProvider$ReleaseAllocationSetContainerTreeNode node, ReleaseAllocationOperationsDataProvider provider)
	{
		_node = node;
		_provider = provider;
	}

	public void newAllocationSetCreated(ReleaseAllocationSet set)
	{
		// the new set is already in the operation set's list
		_provider.fireChanged();
	}
}
