/*
 * Callback for code that must hear which existing release allocation set the user picked.
 */
package hec.rss.client.releaseAllocation;

import hec.rss.model.ReleaseAllocationSet;

public interface UseExistingAllocationSetAction$ExistingAllocationSetListener
{
	void exisitingAllocationSetSelected(ReleaseAllocationSet ras);
}
