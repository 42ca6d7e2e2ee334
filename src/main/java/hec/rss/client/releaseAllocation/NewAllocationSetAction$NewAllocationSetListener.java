/*
 * Callback for code that must hear about a newly created release allocation set.
 */
package hec.rss.client.releaseAllocation;

import hec.rss.model.ReleaseAllocationSet;

public interface NewAllocationSetAction$NewAllocationSetListener
{
	void newAllocationSetCreated(ReleaseAllocationSet conditionalBlock);
}
