/*
 * Stores the reservoir index and the operation set index so the reference can be saved. The set
 * object itself is transient and is null after reading back, in which case the display name falls
 * back to the set index.
 */
package hec.rss.model;

import java.io.Serializable;

/**
 * A reference of a system operation set to the operation set of one of its reservoirs.
 */
public class OpSetRef implements Serializable {

	int					_reservoirIndex;
	int					_opSetId;
	transient OpSet		_opSet;

	public OpSetRef(OpSet opSet) {
		_opSet = opSet;
		_opSetId = opSet.getIndex();
		ReservoirOp op = opSet.getReservoirOp();
		// Uses -1 when the set has no reservoir operation or element; all such references then
		// share the index -1.
		_reservoirIndex = op == null || op.getReservoirElement() == null ? -1 : op.getReservoirElement().getIndex();
	}

	public int getReservoirIndex() {
		return _reservoirIndex;
	}

	public int getOpSetID() {
		return _opSetId;
	}

	public String getDisplayName() {
		return _opSet == null ? String.valueOf(_opSetId) : _opSet.getDisplayName();
	}

	public OpSet getOpSet() {
		return _opSet;
	}
}
