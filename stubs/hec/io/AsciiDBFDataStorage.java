// Stand-in for hec.io.AsciiDBFDataStorage of the outside data library: a store of a data list's objects in one text file.
package hec.io;

import hec.model.DataStruct;
import hec.rmi.csinterface.RmiDataList;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Keeps the objects (DataStruct) of one class in <workspace>/study/<class name>.dat, written
 * whole with AsciiSerializer on every change.
 */
public class AsciiDBFDataStorage extends AbstractDataStorage {
	private final String _objClass;
	private final File _file;
	private final TreeMap<Long, DataStruct> _objects = new TreeMap<Long, DataStruct>();

	public AsciiDBFDataStorage(RmiDataList parent, String objClass) {
		super(parent);
		_objClass = objClass;
		String workspace = "";
		try {
			workspace = parent.getWorkspace().getWorkspacePath();
		} catch (RemoteException e) {
			System.out.println("AsciiDBFDataStorage: failed to get workspace path " + e);
		}
		_file = new File(new File(workspace, "study"), objClass.substring(objClass.lastIndexOf('.') + 1) + ".dat");
		init();
	}

	/** Holds the objects in the file. */
	private static class Contents {
		ArrayList<DataStruct> objects = new ArrayList<DataStruct>();
	}

	@Override
	public boolean init() {
		_objects.clear();
		if (!_file.isFile()) {
			return true;
		}
		Contents contents = new Contents();
		try (BufferedReader reader = new BufferedReader(new FileReader(_file))) {
			if (!new AsciiDeserializer(reader).deserializeObject(contents)) {
				return false;
			}
		} catch (IOException e) {
			return false;
		}
		for (DataStruct ds : contents.objects) {
			if (ds != null) {
				_objects.put(ds.getId(), ds);
			}
		}
		return true;
	}

	@Override
	public void workspaceClosing() {
		_objects.clear();
	}

	@Override
	public boolean reload() {
		return init();
	}

	@Override
	public boolean removeObject(long[] objId, String objClass) {
		for (long id : objId) {
			_objects.remove(id);
		}
		return save();
	}

	@Override
	public boolean removeObject(long objId, String objClass) {
		_objects.remove(objId);
		return save();
	}

	@Override
	public boolean save() {
		Contents contents = new Contents();
		contents.objects.addAll(_objects.values());
		_file.getParentFile().mkdirs();
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(_file))) {
			return new AsciiSerializer(writer).serializeObject(contents);
		} catch (IOException e) {
			return false;
		}
	}

	/** Gives the object the next free id and stores it. */
	@Override
	public long addNewObject(Object obj) {
		if (!(obj instanceof DataStruct)) {
			return -1;
		}
		long id = _objects.isEmpty() ? 0 : _objects.lastKey() + 1;
		((DataStruct) obj).setId(id);
		return storeObject(obj) ? id : -1;
	}

	@Override
	public int getObjectCount() {
		return _objects.size();
	}

	@Override
	public String getFilename() {
		return _file.getPath();
	}

	@Override
	public Object loadObject(long id, String objClass) {
		return _objects.get(id);
	}

	@Override
	public boolean storeObject(Object obj) {
		if (!(obj instanceof DataStruct)) {
			return false;
		}
		_objects.put(((DataStruct) obj).getId(), (DataStruct) obj);
		return save();
	}

	/** The ids of the objects of the class. */
	@Override
	public Object[] getDataObjectIdList(String objClass) {
		List<Long> ids = new ArrayList<Long>();
		for (DataStruct ds : getObjectList(objClass)) {
			ids.add(ds.getId());
		}
		return ids.toArray();
	}

	/** The objects of the class (or of this store's class when null). */
	@Override
	public DataStruct[] getObjectList(String objClass) {
		String c = objClass == null ? _objClass : objClass;
		List<DataStruct> list = new ArrayList<DataStruct>();
		for (DataStruct ds : _objects.values()) {
			if (isA(ds.getClass(), c)) {
				list.add(ds);
			}
		}
		return list.toArray(new DataStruct[0]);
	}

	private static boolean isA(Class<?> k, String className) {
		for (; k != null; k = k.getSuperclass()) {
			if (k.getName().equals(className)) {
				return true;
			}
		}
		return false;
	}
}
