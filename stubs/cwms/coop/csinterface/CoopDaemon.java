// Stand-in for cwms.coop.csinterface.CoopDaemon of the outside cooperating-daemon library (not served by any registry).
package cwms.coop.csinterface;

import cwms.coop.fileSync.csinterface.FileSyncDaemon;
import hec.csinterface.ControllableServer;
import hec.csinterface.RmiLoginListener;
import hec.io.TopologyFile;
import java.rmi.RemoteException;
import java.util.List;

/**
 * The fail-over daemon of one machine of a cooperating pair: keeps the pair's state and
 * topology file and finds the daemon of the other machine.
 */
public interface CoopDaemon extends ControllableServer, RmiLoginListener
{
	CoopDaemon findDaemon(String url) throws RemoteException;

	String getCoopType() throws RemoteException;

	int getCurrentState() throws RemoteException;

	String getCurrentStateString() throws RemoteException;

	FileSyncDaemon getFileSyncDaemon() throws RemoteException;

	List getLoginServerUrls() throws RemoteException;

	CoopDaemon getRemoteDaemon() throws RemoteException;

	String getStartTime() throws RemoteException;

	boolean isActiveMachine() throws RemoteException;

	String pushTopologyFile(boolean flag) throws RemoteException;

	void reloadTopologyFile() throws RemoteException;

	boolean setCoopState(int state, boolean flag, boolean flag2) throws RemoteException;

	void setTopologyFile(TopologyFile topologyFile) throws RemoteException;
}
