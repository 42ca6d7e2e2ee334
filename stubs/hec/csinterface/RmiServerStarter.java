// Stand-in for hec.csinterface.RmiServerStarter of the outside HEC client/server library (not served by any registry).
package hec.csinterface;

import java.rmi.RemoteException;

/**
 * The remote server starter: runs the start scripts of the other servers.
 */
public interface RmiServerStarter extends ControllableServer
{
	String[][] getServerScripts() throws RemoteException;

	boolean setServerScripts(String[][] scripts) throws RemoteException;

	boolean startServer(String serverName, String script) throws RemoteException;
}
