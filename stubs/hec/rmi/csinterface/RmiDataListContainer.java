// Stand-in for hec.rmi.csinterface.RmiDataListContainer of the outside HEC client/server library (not served by any registry).
package hec.rmi.csinterface;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The data lists of a server's workspace, one per object class.
 */
public interface RmiDataListContainer extends Remote
{
	RmiDataList[] getDataLists() throws RemoteException;

	RmiWorkspace getWorkspace() throws RemoteException;

	/**
	 * Whether the user may change the workspace's data.
	 */
	boolean checkUser(String user) throws RemoteException;

	void workspaceClosing() throws RemoteException;
}
