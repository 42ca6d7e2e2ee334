// Stand-in for hec.csinterface.LoginCallback of the outside HEC client/server library (not served by any registry).
package hec.csinterface;

import hec.lang.Action;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A logged-in client that the login server posts actions to.
 */
public interface LoginCallback extends Remote
{
	void postAction(Action action, Object arg) throws RemoteException;
}
