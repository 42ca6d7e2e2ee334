// Stand-in for hec.csinterface.RmiWorkspace of the outside HEC client/server library (not served by any registry).
package hec.csinterface;

import hec.server.RemoteWrapper;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A workspace that an application server holds for its clients: its title and directory, the
 * workspaces of its models, its DSS file manager and its data lists.
 */
public interface RmiWorkspace extends Remote
{
	String getTitleName() throws RemoteException;

	String getWorkspacePath() throws RemoteException;

	/**
	 * The workspace of the named model within this one.
	 */
	RmiWorkspace getChildWorkspace(String model) throws RemoteException;

	RemoteWrapper getDSSFileManager() throws RemoteException;

	/**
	 * The container of the workspace's data lists (its station sets, studies, ...).
	 */
	hec.rmi.csinterface.RmiDataListContainer getDataListContainer() throws RemoteException;

	/**
	 * Saves the workspace and lets the user go; the workspace ends with its last user.
	 */
	void closeWorkspace(String user) throws RemoteException;
}
