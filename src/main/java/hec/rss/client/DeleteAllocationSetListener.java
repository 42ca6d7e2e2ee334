/*
 * Deletes the chosen set from the provider's operation set, then fires the provider's change
 * notice. Unlike the container delete listener, it removes the set passed in.
 */
package hec.rss.client;


import hec.rss.model.ReleaseAllocationSet;

/**
 * Action callback of a top-level release allocation set node: updates the operation set and has
 * the panel rebuild its tree.
 */
class DeleteAllocationSetListener implements DeleteReleaseAllocationSetAction.DeleteAllocationSetListener
{
	private ReleaseAllocationOperationsDataProvider$ReleaseAllocationSetContainerTreeNode _node;
	private ReleaseAllocationOperationsDataProvider _provider;

	DeleteAllocationSetListener(ReleaseAllocationOperationsDataProvider$ReleaseAllocationSetContainerTreeNode node, ReleaseAllocationOperationsDataProvider provider)
	{
		_node = node;
		_provider = provider;
	}

	/**
	 * The set is removed before fireChanged, so listeners see it already gone.
	 */
	public void deleteAllocationSetSelected(ReleaseAllocationSet set)
	{
		_provider.opSet.deleteReleaseAllocationSet(set);
		_provider.fireChanged();
	}
}
