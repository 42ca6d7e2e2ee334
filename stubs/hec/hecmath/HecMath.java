// Stand-in for hec.hecmath.HecMath of the outside data library: math on records.
package hec.hecmath;

import hec.io.DataContainer;

/** Holds the record that math is done on. */
public class HecMath {
	protected DataContainer _data;

	/** A copy of the record. */
	public DataContainer getData() {
		return _data == null ? null : _data.clone();
	}
}
