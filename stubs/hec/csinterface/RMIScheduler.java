// Stand-in for hec.csinterface.RMIScheduler of the outside HEC client/server library (not served by any registry).
package hec.csinterface;

import java.rmi.RemoteException;

/**
 * The remote scheduler of the server suite's runs.
 */
public interface RMIScheduler extends ControllableServer
{
}
