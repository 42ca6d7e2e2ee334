// Stand-in for hec.csinterface.ControllableServer of the outside HEC client/server library (not served by any registry).
package hec.csinterface;

import hec.io.StatusObject;
import hec.security.AclFile;
import java.rmi.RemoteException;
import java.security.PublicKey;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

/**
 * A remote server that an administrator can watch, pause, configure and shut down.
 * <p>
 * Two generations of servers answer to it: the older loads a logging configuration, the newer
 * gets and sets a debug level and returns a {@link hec.admin.StatusObject}. Each generation's
 * calls are default methods here that a server of the other generation refuses.
 */
public interface ControllableServer extends ServerCheck
{
	void addControllableServerListener(ControllableServerListener listener) throws RemoteException;

	void removeControllableServerListener(ControllableServerListener listener) throws RemoteException;

	AclFile getAclFile() throws RemoteException;

	boolean setAclFile(AclFile aclFile) throws RemoteException;

	boolean reloadAclFile() throws RemoteException;

	boolean isAclServer() throws RemoteException;

	Hashtable getJarVersions() throws RemoteException;

	List getKnownLoggedInUsers() throws RemoteException;

	List getLoginServerUrlsRegisteredWith() throws RemoteException;

	void reregisterLoginListeners() throws RemoteException;

	long[] getMemoryUsage() throws RemoteException;

	PublicKey getPublicKey() throws RemoteException;

	Properties getServerProperties() throws RemoteException;

	String getServerProperty(String name) throws RemoteException;

	StatusObject getStatusObject(int statusType) throws RemoteException;

	String getStatusString(int statusType) throws RemoteException;

	boolean isPaused() throws RemoteException;

	boolean setPaused(boolean pause) throws RemoteException;

	boolean shutdown(int shutdownType, int waitSeconds) throws RemoteException;

	String[] threadStatus() throws RemoteException;

	default void loadLoggingConfiguration() throws RemoteException
	{
		throw new RemoteException("loadLoggingConfiguration is not served by this server");
	}

	default void loadLoggingConfiguration(String fileName) throws RemoteException
	{
		throw new RemoteException("loadLoggingConfiguration is not served by this server");
	}

	default int getDebugLevel() throws RemoteException
	{
		throw new RemoteException("getDebugLevel is not served by this server");
	}

	default int getDebugLevel(String name) throws RemoteException
	{
		throw new RemoteException("getDebugLevel is not served by this server");
	}

	default boolean setDebugLevel(int level) throws RemoteException
	{
		throw new RemoteException("setDebugLevel is not served by this server");
	}

	default boolean setDebugLevel(String name, int level) throws RemoteException
	{
		throw new RemoteException("setDebugLevel is not served by this server");
	}
}
