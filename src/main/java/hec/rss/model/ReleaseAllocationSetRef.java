/*
 * Wraps one fixed release allocation set so it can be used wherever a ReleaseAllocationObject is
 * expected, returning the same set at every time step. setParent and updateParentData do nothing,
 * initializeCompute always returns true and validate never throws.
 */
package hec.rss.model;

import hec.io.AsciiSerializable;
import hec.model.RunTimeStep;
import hec.model.RunTimeWindow;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

public class ReleaseAllocationSetRef implements ReleaseAllocationObject, AsciiSerializable {

	private ReleaseAllocationSet _ras = null;

	public ReleaseAllocationSetRef() {
		super();
	}

	public ReleaseAllocationSetRef(ReleaseAllocationSet ras) {
		super();
		_ras = ras;
	}

	public Object getReference() {
		return _ras;
	}

	public ReleaseAllocationSet getReleaseAlloctionSet() {
		return _ras;
	}

	@Override
	public List<ReleaseAllocationSet> getAllReleaseAllocationSets() {
		// This is a singleton list, so an unset reference yields a list holding one null entry
		// rather than an empty list.
		return Collections.singletonList(_ras);
	}

	@Override
	public ReleaseAllocationSet getActiveReleaseAllocationSet(RunTimeStep timeStep) {
		return _ras;
	}

	@Override
	public void updateParentData() {
	}

	@Override
	public boolean initializeCompute(RunTimeWindow window) {
		return true;
	}

	@Override
	public void setParent(ReservoirOp op) {
	}

	public void validate() throws VerifyError {
	}

	public Object getFieldObject(Field field) {
		try {
			// Returns null when the field cannot be accessed.
			return field.get(this);
		} catch (IllegalAccessException e) {
		}
		return null;
	}

	public boolean setFieldObject(Field field, Object data) {
		try {
			field.set(this, data);
		} catch (IllegalAccessException e) {
			return false;
		} catch (IllegalArgumentException e) {
			return false;
		}
		return true;
	}

}
