// Stand-in for hec.csinterface.ClientCheckInServer of the outside HEC client/server library (not served by any registry).
package hec.csinterface;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A remote server that a client tells now and then that it is still running.
 */
public interface ClientCheckInServer extends Remote
{
}
