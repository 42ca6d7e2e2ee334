/*
 * Callback for code that must hear about a newly created release allocation conditional block.
 */
package hec.rss.client.releaseAllocation;

import hec.model.ConditionalBlock;

public interface NewReleaseAllocationIfBlockAction$NewAllocationSetIfBlockListener
{
	void newAllocationSetCreated(ConditionalBlock conditionalBlock);
}
