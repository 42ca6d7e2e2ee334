/*
 * Base for operation data objects kept in a data list. It carries the stored id and the transient
 * loaded and out-of-date flags, and a subclass's loadData reads its data and then calls this one
 * to set those flags.
 */
package hec.rss.model;

import hec.model.DataList;

/**
 * The operation data of a reservoir or a system, kept as an object of a data list and loaded
 * from it on first use.
 */
public abstract class AbstractReservoirOp extends RssObject {

	/**
	 * Starts at Long.MIN_VALUE until it is set, and copyInto copies it from the source object.
	 */
	long					_id				= Long.MIN_VALUE;
	/**
	 * Transient, so neither flag is kept when the object is serialized.
	 */
	transient boolean		_loaded;
	transient boolean		_outOfDateData;
	transient DataList		_dataList;

	public AbstractReservoirOp() {
	}

	/**
	 * Marks the data loaded; subclasses load their own data first.
	 */
	public boolean loadData() {
		_loaded = true;
		_outOfDateData = false;
		return true;
	}

	/**
	 * Copies the name, description, index and id of the other object.
	 */
	public void copyInto(AbstractReservoirOp op) {
		setName(op.getName());
		setDescription(op.getDescription());
		setIndex(op.getIndex());
		_id = op._id;
		// The name, description, index and id come from the argument into this object, and this
		// object is then marked modified so the copied identity gets saved.
		setModified(true);
	}
}
