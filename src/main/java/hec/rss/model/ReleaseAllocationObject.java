/*
 * A common view of a release allocation source that yields one set per time step.
 * ReleaseAllocationSetRef always gives a fixed set; ReleaseAllocationConditionalBlockRef chooses
 * one by evaluating conditions.
 */
package hec.rss.model;

import hec.model.RunTimeStep;
import hec.model.RunTimeWindow;

import java.util.List;

public interface ReleaseAllocationObject {
	public Object getReference();

	public ReleaseAllocationSet getActiveReleaseAllocationSet(RunTimeStep runTimeStep);

	public List<ReleaseAllocationSet> getAllReleaseAllocationSets();

	public boolean initializeCompute(RunTimeWindow window);

	public void validate() throws VerifyError;

	public void updateParentData();

	public void setParent(ReservoirOp op);
}
