package hec.metvue.util.geometry;

import hec.metvue.util.primitives.RangeValue;

import java.util.TreeSet;

/**
 * The values of a hyetograph, in time order.
 */
public class RangeValueSet extends TreeSet<RangeValue> {

	public RangeValueSet() {
	}
}
