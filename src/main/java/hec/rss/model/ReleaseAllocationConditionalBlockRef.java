/*
 * Chooses a release allocation set through a conditional block. Each conditional in the block
 * holds release allocation sets as children, and at a given time step the first conditional that
 * evaluates true supplies its first child. setParent, updateParentData and initializeCompute pass
 * straight to the block or to its conditionals, and validate requires every conditional to hold at
 * least one set. Most methods here call getConditionalBlock directly and need a block to be set.
 */
package hec.rss.model;

import hec.model.AbstractConditionalBlockRef;
import hec.model.Conditional;
import hec.model.ConditionalBlock;
import hec.model.RunTimeStep;
import hec.model.RunTimeWindow;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReleaseAllocationConditionalBlockRef extends AbstractConditionalBlockRef implements ReleaseAllocationObject {

	/**
	 * Set only by the block constructor and returned by getConditionalBlock and getReference; it
	 * stays null after the no-arg constructor.
	 */
	ConditionalBlock mConditionalBlock = null;
	private boolean _treeNodeExpanded = true;

	public ReleaseAllocationConditionalBlockRef() {
		super();
		System.out.println("Ref");
	}

	public ReleaseAllocationConditionalBlockRef(ConditionalBlock conditionalBlock) {
		super(conditionalBlock);
		mConditionalBlock = conditionalBlock;
	}

	public ConditionalBlock getConditionalBlock() {
		return mConditionalBlock;
	}

	/**
	 * Returns the index of the referenced block, -1 for none.
	 */
	public int getConditionalBlockId() {
		return mConditionalBlock == null ? -1 : mConditionalBlock.getIndex();
	}

	public boolean shouldTreeNodeExpand() {
		return _treeNodeExpanded;
	}

	public void setTreeNodeExpanded(boolean expanded) {
		_treeNodeExpanded = expanded;
	}

	public ReleaseAllocationSet getActiveReleaseAllocation(RunTimeStep runTimeStep) {
		// The inherited _conditionalBlock is filled from the stored block on first use; if neither
		// is set, no allocation is returned.
		if (_conditionalBlock == null) {
			_conditionalBlock = getConditionalBlock();
			if (_conditionalBlock == null) {
				return null;
			}
		}

		// Only the first evaluated item is used, and it must be a ReleaseAllocationSet.
		List retVal = _conditionalBlock.getEvaluatedItems(runTimeStep, new ArrayList());
		// Just return the first item.
		return retVal.isEmpty() ? null : (ReleaseAllocationSet) retVal.get(0);
	}

	@Override
	public Object getReference() {
		return this.getConditionalBlock();
	}

	public String toString() {
		return this.getName();
	}

	@Override
	public Object getFieldObject(Field field) {
		try {
			return field.get(this);
		} catch (IllegalAccessException e) {
			return super.getFieldObject(field);
		}
	}

	@Override
	public boolean setFieldObject(Field field, Object data) {
		try {
			// On either failure the superclass setter is tried, and its result decides the return
			// value.
			field.set(this, data);
		} catch (IllegalAccessException e) {
			return super.setFieldObject(field, data);
		} catch (IllegalArgumentException e) {
			return super.setFieldObject(field, data);
		}
		return true;
	}

	@Override
	public ReleaseAllocationSet getActiveReleaseAllocationSet(RunTimeStep timeStep) {
		// Conditionals are tried in block order and the loop stops at the first true one. If the
		// first is false and the second is true, the second's first child is returned even when a
		// later conditional would also be true.
		for (Iterator<Conditional> conditionalIterator = getConditionalBlock().getConditionals().iterator(); conditionalIterator.hasNext();) {
			Conditional condObj = conditionalIterator.next();
			if (condObj.evaluate(timeStep)) {
				List condChildren = condObj.getConditionalChildren();
				// A true conditional with no children gives null rather than falling through to
				// the next conditional.
				ReleaseAllocationSet ras = condChildren.isEmpty() ? null : (ReleaseAllocationSet) condChildren.get(0);
				return ras;
			}
		}
		return null;
	}

	@Override
	public List<ReleaseAllocationSet> getAllReleaseAllocationSets() {
		List<ReleaseAllocationSet> all = new ArrayList<ReleaseAllocationSet>();
		// Collects the children of every conditional without evaluating any, so sets under false
		// conditions are included.
		for (Iterator<Conditional> conditionalIterator = getConditionalBlock().getConditionals().iterator(); conditionalIterator.hasNext();) {
			Conditional condObj = conditionalIterator.next();
			List<ReleaseAllocationSet> condChildren = condObj.getConditionalChildren();
			for (ReleaseAllocationSet set : condChildren)
				all.add(set);
		}
		return all;
	}

	@Override
	public boolean initializeCompute(RunTimeWindow window) {
		return getConditionalBlock().initializeCompute(window);
	}

	@Override
	public void updateParentData() {
		for (Iterator<Conditional> conditionalIterator = getConditionalBlock().getConditionals().iterator(); conditionalIterator.hasNext();) {
			Conditional condObj = conditionalIterator.next();
			condObj.updateParentData();
		}
	}

	@Override
	public void setParent(ReservoirOp op) {
		getConditionalBlock().setParent(op);
	}

	public void validate() throws VerifyError {
		List errorMessages = new ArrayList();
		// Throws VerifyError at the first conditional that has no children.
		for (Iterator<Conditional> conditionalIterator = getConditionalBlock().getConditionals().iterator(); conditionalIterator.hasNext();) {
			Conditional condObj = conditionalIterator.next();
			List children = condObj.getConditionalChildren();
			if (children == null || children.isEmpty()) {
				throw new VerifyError("Each If Statement must contain an Allocatin Set.");
			}
		}
	}
}
