// Stand-in for hec.io.AbstractDataStorage of the outside data library: the base of the stores behind a server's data list.
package hec.io;

import hec.rmi.csinterface.RmiDataList;

public abstract class AbstractDataStorage implements DataStorage {
	/** The data list whose objects are stored. */
	protected RmiDataList _parent;

	public AbstractDataStorage(RmiDataList parent) {
		_parent = parent;
	}
}
