package hec.dssmapgui.server;

import hec.csinterface.RmiApp;
import hec.properties.HecDssMapVueServerProperties;
import hec.server.RMIServer;

import java.rmi.Naming;
import java.rmi.RemoteException;

/**
 *  Starts up a RMI Server for FIA.
 */
public class HecDssMapVueRmiServer extends RMIServer
{
	HecDssMapVueRmiAppImpl _hecDssMapVueImpl = null;

	/**
	 *  Create an RMI server using the configured port number
	 */
	public HecDssMapVueRmiServer() throws RemoteException
	{
		super();
		
		// main calls setRmiPort(argv) before this constructor runs, and the inherited port field
		// is used here.
		_hecDssMapVueImpl = new HecDssMapVueRmiAppImpl(port);
		
		this.setServer(_hecDssMapVueImpl);
		this.startServer();
		
		HecDssMapVueServerProperties serverProp = new HecDssMapVueServerProperties();
		
		String fiaserverURL = serverProp.getProp("hec.dssmapgui.server.HecDssMapVueRmiServer");
		
		//Register this server with the CAVI server's list of available servers
		String caviserverURL = serverProp.getProp("cwms.cavi.server.CaviRMIServer");
		
		// The server is already started above, so a failed CAVI registration is only logged and
		// the server keeps running.
		try
		{
			RmiApp RMIObj = (RmiApp)Naming.lookup(caviserverURL);
			RMIObj.setServer(fiaserverURL, "hec.dssmapgui.HecDssMapVueRmiApp");			
		}
		catch (Exception e)
		{
			System.out.println("Unable to lookup server: "+caviserverURL);
			System.out.println("Exception: "+e.getMessage());
		}		
	}

	/**
     * Start up routine for the HecDssMapVue RMI Server.
     */
    public static void main(String[] argv)
    {
    	setRmiPort(argv);	
    
    	try
    	{    			    		
    		// Both start-up and CAVI registration happen inside this constructor.
    		new HecDssMapVueRmiServer();
    		System.out.println("Fia RMI Server started");
    	}
    	catch (Exception t)
    	{
    		System.out.println("exception: "+t.getMessage());
    		t.printStackTrace();
    	}
    }	
}
