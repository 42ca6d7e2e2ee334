// Stand-in for hec.io.DataStorage of the outside data library: the store behind a server's data list.
package hec.io;

import hec.model.DataStruct;

/** Keeps the objects of a data list by id. */
public interface DataStorage {
	/** Reads the stored objects. */
	boolean init();

	/** Forgets the objects held in memory. */
	void workspaceClosing();

	/** Reads the objects again. */
	boolean reload();

	boolean removeObject(long[] objId, String objClass);

	boolean removeObject(long objId, String objClass);

	/** Writes the objects held. */
	boolean save();

	/** Stores a new object under a new id. @return the id, or -1 */
	long addNewObject(Object obj);

	int getObjectCount();

	String getFilename();

	Object loadObject(long id, String objClass);

	/** Stores the object under its id. */
	boolean storeObject(Object obj);

	Object[] getDataObjectIdList(String objClass);

	DataStruct[] getObjectList(String objClass);
}
