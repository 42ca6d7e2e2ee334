// Stand-in for cwms.coop.fileSync.csinterface.FileSyncDaemon of the outside cooperating-daemon library (not served by any registry).
package cwms.coop.fileSync.csinterface;

import cwms.coop.csinterface.CoopDaemon;
import cwms.coop.fileSync.util.CommandResults;
import cwms.coop.fileSync.util.FileDifferences;
import hec.csinterface.ControllableServer;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiLoginListener;
import hec.io.HecFile;
import hec.lang.d;
import java.rmi.RemoteException;
import java.util.List;

/**
 * The daemon that keeps the files of the two machines of a cooperating pair the same.
 */
public interface FileSyncDaemon extends ControllableServer, RmiLoginListener
{
	void cleanUp() throws RemoteException;

	CommandResults deleteFiles(List files) throws RemoteException;

	String getCurrentUser() throws RemoteException;

	long getDelayedUntilms() throws RemoteException;

	void setDelayedUntil(String time) throws RemoteException;

	RmiFileManager getFileManager() throws RemoteException;

	List getLoginServerUrls() throws RemoteException;

	FileSyncDaemon getRemoteDaemon() throws RemoteException;

	String getRemoteDaemonUrl() throws RemoteException;

	FileDifferences getSyncDifferences(List fileList, List otherList) throws RemoteException;

	void init() throws RemoteException;

	boolean isActiveMachine() throws RemoteException;

	boolean setActiveMachine(boolean active, boolean flag) throws RemoteException;

	boolean isPrimaryMachine() throws RemoteException;

	void login(String user) throws d, RemoteException;

	void logout(String user) throws RemoteException;

	boolean receiveFile(HecFile file, long fileSize, long lastModified, String pathName, boolean flag) throws RemoteException;

	boolean receiveFile(HecFile file, long fileSize, long lastModified, String pathName, boolean flag, boolean flag2) throws RemoteException;

	boolean sendFile(String source, String destination, boolean flag) throws RemoteException;

	boolean sendFile(String source, String destination, boolean flag, boolean flag2) throws RemoteException;

	void setCoopDaemon(CoopDaemon daemon) throws RemoteException;
}
