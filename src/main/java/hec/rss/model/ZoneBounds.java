/*
 * Records, for one reservoir and operation set id, the two zones of that set that bound a system
 * storage zone; SystemStorageZone keeps one per reservoir index. Fields are set only by the
 * constructor.
 */
package hec.rss.model;

import java.io.Serializable;

/**
 * The bounds of a system storage zone at one reservoir: the zones of the reservoir's operation
 * set that bound it above and below.
 */
public class ZoneBounds implements Serializable {

	int				_reservoirIndex;
	int				_opSetId;
	StorageZone		_upperBound;
	StorageZone		_lowerBound;

	public ZoneBounds(int reservoirIndex, int opSetId, StorageZone upperBound, StorageZone lowerBound) {
		_reservoirIndex = reservoirIndex;
		_opSetId = opSetId;
		_upperBound = upperBound;
		_lowerBound = lowerBound;
	}

	public int getReservoirIndex() {
		return _reservoirIndex;
	}

	public StorageZone getUpperBound() {
		return _upperBound;
	}
}
