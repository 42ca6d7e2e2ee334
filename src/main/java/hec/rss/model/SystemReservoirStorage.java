/*
 * Holds one reservoir's storage values, one per row of a system storage zone, in the order they
 * were added.
 */
package hec.rss.model;

import java.io.Serializable;

/**
 * The storages of one reservoir in the rows of a system storage zone.
 */
public class SystemReservoirStorage implements Serializable {

	int			_reservoirIndex;
	double[]	_values		= new double[0];

	public SystemReservoirStorage(int reservoirIndex) {
		_reservoirIndex = reservoirIndex;
	}

	public void addStorageValue(double value) {
		// Grows the array by one on each call, copying the old values: {5, 7} plus 9 gives {5, 7,
		// 9}.
		double[] v = new double[_values.length + 1];
		System.arraycopy(_values, 0, v, 0, _values.length);
		v[_values.length] = value;
		_values = v;
	}

	public double[] getStorageValues() {
		return _values;
	}
}
