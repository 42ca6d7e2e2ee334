// Stand-in for hec.rmi.csinterface.RmiWorkspace of the outside HEC client/server library (not served by any registry).
package hec.rmi.csinterface;

import java.rmi.RemoteException;

/**
 * A workspace that an application server holds for its clients, as the newer servers name it.
 */
public interface RmiWorkspace extends hec.csinterface.RmiWorkspace
{
	@Override
	RmiWorkspace getChildWorkspace(String model) throws RemoteException;
}
