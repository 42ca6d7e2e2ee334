// Stand-in for hec.csinterface.ServerCheck of the outside HEC client/server library (not served by any registry).
package hec.csinterface;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A remote server that answers whether it is running.
 */
public interface ServerCheck extends Remote
{
	boolean isAlive() throws RemoteException;
}
