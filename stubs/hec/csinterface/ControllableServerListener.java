// Stand-in for hec.csinterface.ControllableServerListener of the outside HEC client/server library (not served by any registry).
package hec.csinterface;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A remote listener told when a controllable server is paused or resumed.
 */
public interface ControllableServerListener extends Remote
{
	void serverPaused(String serverUrl, boolean paused) throws RemoteException;
}
