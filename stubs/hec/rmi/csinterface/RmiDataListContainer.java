// Stand-in for hec.rmi.csinterface.RmiDataListContainer of the outside HEC client/server library (not served by any registry).
package hec.rmi.csinterface;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A remote holder of a workspace's data lists, one per object class.
 */
public interface RmiDataListContainer extends Remote
{
}
