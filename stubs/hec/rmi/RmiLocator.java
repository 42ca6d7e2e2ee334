// Stand-in for hec.rmi.RmiLocator of the outside HEC client/server library (not served by any registry).
package hec.rmi;

import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.net.MalformedURLException;

/**
 * Finds a remote server by its RMI URL; a bare name is looked up in the registry of this host.
 */
public class RmiLocator
{
	private RmiLocator()
	{
	}

	public static Remote lookup(String url) throws MalformedURLException, NotBoundException, RemoteException
	{
		return Naming.lookup(url);
	}
}
