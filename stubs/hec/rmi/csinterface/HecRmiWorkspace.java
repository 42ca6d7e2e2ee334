// Stand-in for hec.rmi.csinterface.HecRmiWorkspace of the outside HEC client/server library (not served by any registry).
package hec.rmi.csinterface;

import java.rmi.RemoteException;

/**
 * A workspace that holds data lists.
 */
public interface HecRmiWorkspace extends RmiWorkspace
{
}
