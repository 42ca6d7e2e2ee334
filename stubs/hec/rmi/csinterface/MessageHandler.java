// Stand-in for hec.rmi.csinterface.MessageHandler of the outside HEC client/server library (not served by any registry).
package hec.rmi.csinterface;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A client's remote receiver of the messages of an application server.
 */
public interface MessageHandler extends Remote
{
}
