// Stand-in for wcds.cavi.CaviRmiApp of the outside water-control data system (not served by any registry).
package wcds.cavi;

import hec.csinterface.RmiApp;
import java.rmi.RemoteException;
import wcds.dbi.client.RmiDbiWrapper;
import wcds.hms.server.HmsServer;

/**
 * The application server of the control and visualization interface: an application server that
 * also creates the model servers and hands out the database interface.
 */
public interface CaviRmiApp extends RmiApp
{
	void coopStateChanged(int state, String message) throws RemoteException;

	void createFiaServer() throws RemoteException;

	void createHfpServer() throws RemoteException;

	void createRasServer() throws RemoteException;

	void createRssServer() throws RemoteException;

	RmiDbiWrapper getDbi() throws RemoteException;

	String getDbiUrl() throws RemoteException;

	HmsServer getHmsServer() throws RemoteException;
}
