package hec.dssmapgui.server;

import hec.csinterface.RmiWorkspace;
import hec.dssmapgui.HecDssMapVueRmiApp;
import hec.io.Identifier;
import hec.server.RmiAppImpl;

import java.rmi.RemoteException;

/**
 * The Fia RMI Server Implementation. 
 *   This implementation sets up the Fia RMI Server,  This
 *   implentation keeps track of any number of workspaces that
 *   are requested by client applications.
 */
public class HecDssMapVueRmiAppImpl extends RmiAppImpl implements HecDssMapVueRmiApp
{
	public HecDssMapVueRmiAppImpl(int port) throws RemoteException
	{
		super(port);
		setName("HecDssMapVueServer");
		// The workspace class is given as a fully qualified name string, so renaming that class is
		// not caught at compile time.
		setWorkspaceClass("hec.dssmapgui.server.HecDssMapVueRmiWorkspaceImpl");
		setRmiAppType("dssmap");
		setWorkspaceExt("conf");	
	}

	public HecDssMapVueRmiAppImpl(String name) throws RemoteException
	{ 
		// Runs the port constructor on 8089 first, then replaces the default name it set.
		this(8089);
		setName(name);
	}
	
	@Deprecated
	public RmiWorkspace createLocalWorkspace(String partName, Identifier identifier) throws RemoteException
	{
		// Same as openWorkspace with no remote registry and a null last argument.
		return super.openWorkspace(partName, identifier, (String) null, null);
	}
	
	@Deprecated
	public RmiWorkspace createRemoteWorkspace(String partName, Identifier identifier, String remoteRegistry) throws RemoteException
	{
		return super.openWorkspace(partName, identifier, remoteRegistry, null);
	}

	/**
	 * Return a string array of binding sites.
	 * The string array is meant to alert remote computers to the
	 * rebinding sites for the given binding address: the local
	 * binding url followed by fixed remote sites.
	 *  
	 * @return StringArray of named binding sites.
	 */
	public String[] getBindingSites() throws RemoteException
	{
		// Always three entries: this server's own URL first, then the two fixed remote sites.
		String[] returnee = new String[3];
		returnee[0] = this.stringUrl;
		returnee[1] = "//203.0.113.1:8089/";
		returnee[2] = "//203.0.113.2:8089/";

		return returnee;
	}
}
