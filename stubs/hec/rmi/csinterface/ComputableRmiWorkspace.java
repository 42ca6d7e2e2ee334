// Stand-in for hec.rmi.csinterface.ComputableRmiWorkspace of the outside HEC client/server library (not served by any registry).
package hec.rmi.csinterface;

import hec.io.Identifier;
import hec.model.Manager;
import java.rmi.RemoteException;

/**
 * A model's workspace whose runs the server computes.
 */
public interface ComputableRmiWorkspace extends HecRmiWorkspace
{
	/**
	 * The manager of the class kept in the file of the identifier, read on first use.
	 */
	Manager getManager(String className, Identifier identifier) throws RemoteException;
}
