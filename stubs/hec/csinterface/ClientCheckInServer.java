// Stand-in for hec.csinterface.ClientCheckInServer of the outside HEC client/server library (not served by any registry).
package hec.csinterface;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A server that a logged-in client tells now and then that it is still running.
 */
public interface ClientCheckInServer extends Remote
{
	void setClientAlive() throws RemoteException;
}
