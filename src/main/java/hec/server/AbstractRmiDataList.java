/*
 * The base of the RMI data lists. A subclass supplies the DataStorage, and every object call goes
 * to that storage under the list's object class, which must be set with setObjectClass before use.
 * Successful adds and removals, and saves of a DataStruct, stamp the last-modified time and notify
 * the RmiDataCallback listeners. A callback that fails with a RemoteException is dropped. The
 * Serializable listeners are only held and cleared, and the container supplies the workspace.
 */
package hec.server;

import hec.csinterface.RmiDataCallback;
import hec.io.DataStorage;
import hec.model.DataObject;
import hec.model.DataStruct;
import hec.rmi.csinterface.RmiDataList;
import hec.rmi.csinterface.RmiDataListContainer;
import hec.rmi.csinterface.RmiWorkspace;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.rmi.RemoteException;
import java.rmi.server.RemoteObject;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

/**
 * A server's list of the objects of one class, kept in the DataStorage of the subclass; tells its
 * callbacks of each change.
 */
public abstract class AbstractRmiDataList extends UnicastRemoteObject implements RmiDataList {
    private static final long serialVersionUID = 1L;
    protected RmiDataListContainer _container;
    private String _objectClass;
    private final Vector<RmiDataCallback> _callbacks = new Vector<>();
    /**
     * Kept apart from _callbacks; no event in this class is sent to these.
     */
    private final Vector<Serializable> _listeners = new Vector<>();
    private boolean _shown;
    private int _unitSystem;
    /**
     * Starts at construction time and moves forward on each change event and on removeAll.
     */
    private long _lastModifiedTime = System.currentTimeMillis();

    protected AbstractRmiDataList(RmiDataListContainer container) throws RemoteException {
        _container = container;
    }

    public abstract DataStorage getDataStorage();

    public String getObjectClass() {
        return _objectClass;
    }

    public void setObjectClass(String objectClass) {
        _objectClass = objectClass;
    }

    /**
     * A Vector allows duplicates, so a callback added twice is told of each change twice and needs
     * two removals.
     */
    public boolean addListener(RmiDataCallback callback) {
        return _callbacks.add(callback);
    }

    public void addListener(Serializable listener) {
        _listeners.add(listener);
    }

    public boolean removeListener(RmiDataCallback callback) {
        return _callbacks.remove(callback);
    }

    public void removeListener(Serializable listener) {
        _listeners.remove(listener);
    }

    public long addNewObject(Object obj, String user) throws RemoteException {
        long id = getDataStorage().addNewObject(obj);
        // The storage signals a failed add with a negative id, which is returned as is and fires
        // no event.
        if (id >= 0) {
            fileRmiChangeEvent(id, user);
        }
        return id;
    }

    public DataObject addNewObject2(Object obj, String user) throws RemoteException {
        long id = addNewObject(obj, user);
        // Null when the add failed; otherwise the object is loaded back from storage by its new
        // id.
        return id < 0 ? null : getObject(id);
    }

    /**
     * Copies the storage file of the list into the directory.
     */
    public boolean backupData(String directory, String user) {
        String fileName = getDataStorage().getFilename();
        // A storage with no file name, or whose file is not on disk, gives false before any
        // directory is made.
        if (fileName == null || !new File(fileName).isFile()) {
            return false;
        }
        try {
            File to = new File(directory, new File(fileName).getName());
            // Creates the target directory if needed, and an existing copy with the same name is
            // overwritten.
            to.getParentFile().mkdirs();
            Files.copy(new File(fileName).toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            System.out.println("backupData: failed to copy " + fileName + " to " + directory + " " + e);
            return false;
        }
    }

    public boolean backupObjectData(String directory, DataObject obj, String user) {
        // The whole storage file is copied, whatever object is passed.
        return backupData(directory, user);
    }

    public Object callRemoteNativeMethod(Object arg) throws RemoteException {
        throw new RemoteException("No native methods on the list of " + _objectClass);
    }

    /**
     * A handle to this list that can be passed to other servers.
     */
    public Serializable createDataHandle() throws RemoteException {
        return (Serializable) RemoteObject.toStub(this);
    }

    public void fileRmiChangeEvent(long id, String user) {
        _lastModifiedTime = System.currentTimeMillis();
        // Walks from the end so that removing a failed callback does not shift the ones not yet
        // called. For example, with callbacks A, B and C where B fails, C is told, B is removed,
        // and A is still told.
        for (int i = _callbacks.size() - 1; i >= 0; i--) {
            try {
                _callbacks.get(i).objectChanged(id, user);
            } catch (RemoteException e) {
                _callbacks.remove(i);
            }
        }
    }

    /**
     * Lock events do not change the last-modified time.
     */
    public void fireRmiLockEvent(int lockType, boolean locked, String user) {
        for (int i = _callbacks.size() - 1; i >= 0; i--) {
            try {
                _callbacks.get(i).lockChanged(lockType, locked, user);
            } catch (RemoteException e) {
                _callbacks.remove(i);
            }
        }
    }

    public String getDataListType() {
        return _objectClass;
    }

    public long getLastModifiedTime() {
        return _lastModifiedTime;
    }

    public DataObject getObject(long id) {
        return (DataObject) getDataStorage().loadObject(id, _objectClass);
    }

    public DataObject getObject(String name) {
        for (DataStruct ds : getDataStorage().getObjectList(_objectClass)) {
            // The first object with an equal name wins, and a null name never matches.
            if (ds != null && name != null && name.equals(ds.getName())) {
                return getObject(ds.getId());
            }
        }
        return null;
    }

    public Object[] getObjects() throws RemoteException {
        return getDataStorage().getObjectList(_objectClass);
    }

    public Object[] getObjects(long parentId) throws RemoteException {
        // Ignores the parent id and returns every object of the class.
        return getObjects();
    }

    public int getUnitSystem() {
        return _unitSystem;
    }

    public void setUnitSystem(int unitSystem) {
        _unitSystem = unitSystem;
    }

    public RmiWorkspace getWorkspace() throws RemoteException {
        return _container.getWorkspace();
    }

    public boolean isShown() {
        return _shown;
    }

    public void setIsShown(boolean shown) {
        _shown = shown;
    }

    public boolean reload(String user) {
        return getDataStorage().reload();
    }

    /**
     * Removes every object of the list and returns how many there were.
     */
    public int removeAll() {
        // Collects the ids first so that one storage call removes them all. No change event is
        // sent; only the time moves.
        DataStruct[] objects = getDataStorage().getObjectList(_objectClass);
        long[] ids = new long[objects.length];
        for (int i = 0; i < objects.length; i++) {
            ids[i] = objects[i].getId();
        }
        getDataStorage().removeObject(ids, _objectClass);
        _lastModifiedTime = System.currentTimeMillis();
        return ids.length;
    }

    public boolean removeObject(long id, String user) {
        boolean removed = getDataStorage().removeObject(id, _objectClass);
        if (removed) {
            // Only a removal that the storage confirms is announced.
            fileRmiChangeEvent(id, user);
        }
        return removed;
    }

    public boolean removeObject(long id, String user, String reason) {
        return removeObject(id, user);
    }

    public boolean save(String user) {
        return getDataStorage().save();
    }

    public boolean saveObject(Object obj, String user) {
        boolean stored = getDataStorage().storeObject(obj);
        // Only a DataStruct carries an id to announce, so storing any other object succeeds
        // without an event.
        if (stored && obj instanceof DataStruct) {
            fileRmiChangeEvent(((DataStruct) obj).getId(), user);
        }
        return stored;
    }

    /**
     * Forgets the callbacks and listeners of the closing workspace.
     */
    public void workspaceClosing() throws RemoteException {
        // Later events reach no one until listeners are added again.
        _callbacks.clear();
        _listeners.clear();
    }
}
