// Stand-in for hec.rmi.csinterface.RmiDataList of the outside HEC client/server library (not served by any registry).
package hec.rmi.csinterface;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A remote list of the data objects of one class in a workspace.
 */
public interface RmiDataList extends Remote
{
}
