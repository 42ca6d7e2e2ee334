// Stand-in for hec.rmi.csinterface.RmiWorkspace of the outside HEC client/server library (not served by any registry).
package hec.rmi.csinterface;

import java.rmi.RemoteException;

/**
 * A workspace held by an application server for its clients (the newer name of the same workspace).
 */
public interface RmiWorkspace extends hec.csinterface.RmiWorkspace
{
}
