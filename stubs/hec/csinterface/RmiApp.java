// Stand-in for hec.csinterface.RmiApp of the outside HEC client/server library (not served by any registry).
package hec.csinterface;

import hec.io.Identifier;
import hec.lang.WorkspaceExistsException;
import hec.server.RemoteWrapper;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.TimeZone;
import java.util.Vector;

/**
 * An application server: opens and keeps workspaces for its clients and knows the other servers
 * of the suite.
 */
public interface RmiApp extends ControllableServer, RmiLoginListener
{
	String checkServerWarnings() throws RemoteException;

	Serializable createProgressHandle() throws RemoteException;

	String[] getBindingSites() throws RemoteException;

	Class getClass(String className) throws RemoteException;

	String getError() throws RemoteException;

	void setError(String error) throws RemoteException;

	RmiFileManager getFileManager() throws RemoteException;

	RmiWorkspace getRmiWkspByPath(String path) throws RemoteException;

	RMIScheduler getScheduler() throws RemoteException;

	RmiApp getServer(String appName) throws RemoteException;

	void setServer(String url, String appName) throws RemoteException;

	TimeZone getTimeZone() throws RemoteException;

	Vector getWatershedLocations(boolean flag) throws RemoteException;

	boolean setWatershedLocations(Vector locations) throws RemoteException;

	Vector getWorkspaceList() throws RemoteException;

	Vector getWorkspaces(String type, String path) throws RemoteException;

	boolean hasChildWorkspaceType(String type) throws RemoteException;

	RmiWorkspace newWorkspace(String user, Identifier identifier, String type, int first, int second) throws WorkspaceExistsException, RemoteException;

	RemoteWrapper newWorkspace(String user, Identifier identifier, String type, RemoteWrapper wrapper, int first, int second) throws RemoteException;

	RmiWorkspace openWorkspace(String user, Identifier identifier, String remoteRegistry, RemoteWrapper wrapper) throws RemoteException;

	RmiWorkspace openWorkspace(String user, Serializable handle, Identifier identifier, String type) throws RemoteException;

	String parsePathName(String pathName) throws RemoteException;

	void removeWorkspace(String path) throws RemoteException;

	void setClientMsghandler(String clientName, MessageHandler messageHandler) throws RemoteException;

	void userLoggedOut(String userName) throws RemoteException;

	boolean workspaceExists(Identifier identifier, String path) throws RemoteException;
}
