// Stand-in for hec.csinterface.RmiDataCallback of the outside HEC client/server library (not served by any registry).
package hec.csinterface;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A client told when an object of a server's data list changes or is locked.
 */
public interface RmiDataCallback extends Remote
{
	void objectChanged(long id, String user) throws RemoteException;

	void lockChanged(int lockType, boolean locked, String user) throws RemoteException;
}
