/*
 * Adds a chosen set to the provider's operation set unless it is already there, then fires the
 * provider's change notice.
 */
package hec.rss.client;

import hec.rss.client.releaseAllocation.UseExistingAllocationSetAction$ExistingAllocationSetListener;
import hec.rss.model.ReleaseAllocationSet;

/**
 * Action callback of a top-level release allocation set node: updates the operation set and has
 * the panel rebuild its tree.
 */
class ExistingAllocationSetListener implements UseExistingAllocationSetAction$ExistingAllocationSetListener
{
	private ReleaseAllocationOperationsDataProvider$ReleaseAllocationSetContainerTreeNode _node;
	private ReleaseAllocationOperationsDataProvider _provider;

	ExistingAllocationSetListener(ReleaseAllocationOperationsDataProvider$ReleaseAllocationSetContainerTreeNode node, ReleaseAllocationOperationsDataProvider provider)
	{
		_node = node;
		_provider = provider;
	}

	public void exisitingAllocationSetSelected(ReleaseAllocationSet set)
	{
		// Guards against duplicates: picking a set that is already listed adds nothing but still
		// fires the change.
		if (!_provider.opSet.getReleaseAllocationSets().contains(set))
		{
			_provider.opSet.getReleaseAllocationSets().add(set);
		}
		_provider.fireChanged();
	}
}
