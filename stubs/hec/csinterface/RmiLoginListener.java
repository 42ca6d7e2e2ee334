// Stand-in for hec.csinterface.RmiLoginListener of the outside HEC client/server library (not served by any registry).
package hec.csinterface;

import hec.lang.UserIdKey;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A remote server that the login server tells of each login and logout.
 */
public interface RmiLoginListener extends Remote
{
	String getServerUrl() throws RemoteException;

	void userLoggedIn(UserIdKey userIdKey) throws RemoteException;

	void userLoggedOut(UserIdKey userIdKey) throws RemoteException;
}
