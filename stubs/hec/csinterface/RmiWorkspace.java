// Stand-in for hec.csinterface.RmiWorkspace of the outside HEC client/server library (not served by any registry).
package hec.csinterface;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A workspace held by an application server for its clients.
 */
public interface RmiWorkspace extends Remote
{
}
