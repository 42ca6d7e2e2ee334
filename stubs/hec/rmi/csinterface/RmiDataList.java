// Stand-in for hec.rmi.csinterface.RmiDataList of the outside HEC client/server library (not served by any registry).
package hec.rmi.csinterface;

import hec.csinterface.RmiDataCallback;
import hec.model.DataObject;
import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The objects of one class in a server's workspace, which the clients read, add, save and remove
 * by id; the user named with a change is the one who makes it.
 */
public interface RmiDataList extends Remote
{
	boolean addListener(RmiDataCallback callback) throws RemoteException;

	void addListener(Serializable listener) throws RemoteException;

	boolean removeListener(RmiDataCallback callback) throws RemoteException;

	void removeListener(Serializable listener) throws RemoteException;

	long addNewObject(Object obj, String user) throws RemoteException;

	DataObject addNewObject2(Object obj, String user) throws RemoteException;

	boolean backupData(String directory, String user) throws RemoteException;

	boolean backupObjectData(String directory, DataObject obj, String user) throws RemoteException;

	Object callRemoteNativeMethod(Object arg) throws RemoteException;

	Serializable createDataHandle() throws RemoteException;

	void fileRmiChangeEvent(long id, String user) throws RemoteException;

	void fireRmiLockEvent(int lockType, boolean locked, String user) throws RemoteException;

	String getDataListType() throws RemoteException;

	long getLastModifiedTime() throws RemoteException;

	DataObject getObject(long id) throws RemoteException;

	DataObject getObject(String name) throws RemoteException;

	Object[] getObjects() throws RemoteException;

	Object[] getObjects(long parentId) throws RemoteException;

	int getUnitSystem() throws RemoteException;

	void setUnitSystem(int unitSystem) throws RemoteException;

	RmiWorkspace getWorkspace() throws RemoteException;

	boolean isShown() throws RemoteException;

	void setIsShown(boolean shown) throws RemoteException;

	boolean reload(String user) throws RemoteException;

	int removeAll() throws RemoteException;

	boolean removeObject(long id, String user) throws RemoteException;

	boolean removeObject(long id, String user, String reason) throws RemoteException;

	boolean save(String user) throws RemoteException;

	boolean saveObject(Object obj, String user) throws RemoteException;

	void workspaceClosing() throws RemoteException;
}
