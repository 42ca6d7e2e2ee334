/*
 * Element for a group of dam outlets; it holds only the group's composite release function, which
 * is null until set.
 */
package hec.rss.model;

import hec.model.PairedValuesExt;

/**
 * A group of outlets of a dam, with the composite release capacity of the group.
 */
public class OutletGroupElement extends Element {

	PairedValuesExt _compositeRelease;

	public OutletGroupElement() {
	}

	public PairedValuesExt getCompositeRelease() {
		return _compositeRelease;
	}
}
