/*
 * Callback for the new-IF-block action. It wraps the block in a
 * ReleaseAllocationConditionalBlockRef, stores that as the operation set's allocation object, then
 * fires the provider's change.
 */
package hec.rss.client;

import hec.model.ConditionalBlock;
import hec.rss.client.releaseAllocation.NewReleaseAllocationIfBlockAction$NewAllocationSetIfBlockListener;
import hec.rss.model.ReleaseAllocationConditionalBlockRef;

/**
 * A new IF block replaces the operation set's plain allocation sets as its allocation object.
 */
class NewIfBlockListener implements NewReleaseAllocationIfBlockAction$NewAllocationSetIfBlockListener
{
	private ReleaseAllocationOperationsDataProvider$ReleaseAllocationSetContainerTreeNode _node;
	private ReleaseAllocationOperationsDataProvider _provider;

	NewIfBlockListener(ReleaseAllocationOperationsDataProvider$ReleaseAllocationSetContainerTreeNode node, ReleaseAllocationOperationsDataProvider provider)
	{
		_node = node;
		_provider = provider;
	}

	public void newAllocationSetCreated(ConditionalBlock conditionalBlock)
	{
		// Done before firing the change so that listeners already read the new allocation object.
		_provider.opSet.setReleaseAllocationObject(new ReleaseAllocationConditionalBlockRef(conditionalBlock));
		_provider.fireChanged();
	}
}
