/*
 * Makes a set picked through the use-existing action the sole child of the conditional behind one
 * conditional tree node, then marks that node modified. The conditional is read from the node on
 * every callback rather than stored.
 */
package hec.rss.client;

import hec.model.Conditional;
import hec.rss.client.releaseAllocation.NewAllocationSetAction$NewAllocationSetListener;
import hec.rss.client.releaseAllocation.RenameReleaseAllocationAction$RenameAllocationSetListener;
import hec.rss.client.releaseAllocation.UseExistingAllocationSetAction$ExistingAllocationSetListener;
import hec.rss.model.ReleaseAllocationSet;

/**
 * An existing set picked from a conditional node becomes that conditional's set.
 */
class ConditionalNodeExistingAllocationSetListener implements UseExistingAllocationSetAction$ExistingAllocationSetListener
{
	private ReleaseAllocationConditionalBlockTreeNode$ReleaseAllocationConditionalTreeNode _condNode;

	/**
	 * Only the node is kept, so each callback works on whatever conditional the node holds at that
	 * moment.
	 */
	ConditionalNodeExistingAllocationSetListener(ReleaseAllocationConditionalBlockTreeNode$ReleaseAllocationConditionalTreeNode condNode)
	{
		_condNode = condNode;
	}

	public void exisitingAllocationSetSelected(ReleaseAllocationSet set)
	{
		// There is no null check here, so the node must hold a conditional when the callback
		// fires.
		Conditional cond = _condNode.getConditional();
		// a conditional holds one allocation set
		cond.getConditionalChildren().clear();
		cond.getConditionalChildren().add(set);
		_condNode.modifiedStateChanged(null, true);
	}
}
