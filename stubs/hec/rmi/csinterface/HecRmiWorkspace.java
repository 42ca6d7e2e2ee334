// Stand-in for hec.rmi.csinterface.HecRmiWorkspace of the outside HEC client/server library (not served by any registry).
package hec.rmi.csinterface;

import java.rmi.RemoteException;

/**
 * A model's workspace that lies within a base workspace.
 */
public interface HecRmiWorkspace extends RmiWorkspace
{
	RmiWorkspace getBaseWorkspace() throws RemoteException;
}
