package hec.dssmapgui;

import hec.rmi.csinterface.RmiApp;
import hec.csinterface.RmiWorkspace;
import hec.io.Identifier;

import java.rmi.RemoteException;

/**
 * The remote interface of the map viewer's RMI server: it opens map workspaces for its clients.
 */
public interface HecDssMapVueRmiApp extends RmiApp
{
	/** Opens the workspace of the identifier in this server */
	public RmiWorkspace createLocalWorkspace(String partName, Identifier identifier) throws RemoteException;

	/** Opens the workspace of the identifier, bound in the remote registry */
	public RmiWorkspace createRemoteWorkspace(String partName, Identifier identifier, String remoteRegistry) throws RemoteException;
}
