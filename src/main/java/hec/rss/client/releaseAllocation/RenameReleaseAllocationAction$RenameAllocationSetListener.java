/*
 * Callback for code that must hear that a release allocation set was renamed.
 */
package hec.rss.client.releaseAllocation;

import hec.rss.model.ReleaseAllocationSet;

public interface RenameReleaseAllocationAction$RenameAllocationSetListener
{
	void releaseAllocationSetRenamed(ReleaseAllocationSet startPeriod);
}
