// Stand-in for hec.message.StatusReportingServer of the outside HEC client/server library (not served by any registry).
package hec.message;

import hec.csinterface.ControllableServer;
import hec.csinterface.ControllableServerListener;
import hec.csinterface.RmiLogin;
import hec.csinterface.RmiLoginListener;
import hec.io.StatusObject;
import hec.lang.UserIdKey;
import hec.rmi.proxy.AclServerProxy;
import hec.security.AclFile;
import hec.security.ApplicationPermission;
import hec.security.HecSecurityManager;
import hec.security.KeyPairFactory;
import hec.server.AclServer;
import hec.server.PortableRmiObject;
import hec.server.RemoteWrapper;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.rmi.Naming;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.RemoteObject;
import java.rmi.server.UnicastRemoteObject;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;
import rma.util.RMAIO;

/**
 * The base of the servers that an administrator controls: exports the server on its port, binds
 * it into the registry behind its proxies, keeps its pause state, its listeners, its access
 * control list and the users known to be logged in, and reports its status.
 */
public abstract class StatusReportingServer extends UnicastRemoteObject
		implements ControllableServer, RmiLoginListener, AclServer, PortableRmiObject
{
	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = Logger.getLogger(StatusReportingServer.class.getName());

	/** commands anyone may call, whatever the access control list says */
	protected Hashtable<String, String> _unsecuredCmdTable = new Hashtable<>();
	/** commands that change how the server runs */
	protected Hashtable<String, String> _adminCmdTable = new Hashtable<>();
	protected boolean _paused;
	protected boolean _shuttingDown;
	protected Vector<String> _registeredWithLoginServers = new Vector<>();
	/** this server's address as other machines reach it: //host:port/ */
	protected String _ipUrl;
	protected AclServerProxy _aclServerProxy;

	private final int _rmiPort;
	private final String _startTime = new Date().toString();
	private final Vector<ControllableServerListener> _listeners = new Vector<>();
	private final Hashtable<String, UserIdKey> _knownUsers = new Hashtable<>();
	private String _registryUrl = "";
	private AclFile _aclFile;
	private RemoteWrapper _fileManager;
	private PublicKey _publicKey;
	private AclServerProxy.Gateway _gateway;
	/** the gateways bound in a registry, held so that the collector does not take them and their servers */
	private static final List<Remote> BOUND = new ArrayList<>();

	protected StatusReportingServer(int port) throws RemoteException
	{
		super(port);
		_rmiPort = port;
		String host = "localhost";
		try
		{
			host = InetAddress.getLocalHost().getHostAddress();
		}
		catch (Exception e)
		{
			LOGGER.log(Level.WARNING, "Unable to get the local host address", e);
		}
		_ipUrl = "//" + host + ":" + port + "/";
		String[] adminCmds = {"setPaused", "shutdown", "setAclFile", "reloadAclFile", "reregisterLoginListeners"};
		for (String cmd : adminCmds)
		{
			_adminCmdTable.put(cmd, cmd);
		}
		_unsecuredCmdTable.put("isAlive", "isAlive");
	}

	public abstract String getName();

	/**
	 * The file of the access control list, $CWMS_HOME/config/acl/name.acl unless overridden.
	 */
	public String getAclFileName()
	{
		return "$CWMS_HOME/config/acl/" + getName().replace(' ', '_') + ".acl";
	}

	public int getRmiPort()
	{
		return _rmiPort;
	}

	/**
	 * The URL at which this server is bound in the local registry.
	 */
	public String getUrl()
	{
		return _registryUrl + getName().replace(' ', '_');
	}

	public String getServerUrl() throws RemoteException
	{
		return "rmi:" + _ipUrl + getName().replace(' ', '_');
	}

	public String getStatusReportingName()
	{
		return getName() + ": ";
	}

	public String getControllableServerStartTime()
	{
		return _startTime;
	}

	public void addInformationMessage(String message)
	{
		LOGGER.info(message);
	}

	public void setFileManager(RemoteWrapper fileManager)
	{
		_fileManager = fileManager;
	}

	public void rebindServer(String url)
	{
		_registryUrl = url;
		rebindServer();
	}

	/**
	 * Exports the server-side proxies of this server (the server itself is exported already) with
	 * the gateway through which the clients' calls come with their login, and binds its
	 * client-side proxies at getUrl().
	 */
	protected void rebindServer()
	{
		reloadAclFile();
		try
		{
			Remote server = getServerSideProxies(getClass().getClassLoader());
			Remote exported = server == this ? RemoteObject.toStub(this) : UnicastRemoteObject.exportObject(server, _rmiPort);
			AclServerProxy.ServerGateway gateway = new AclServerProxy.ServerGateway(server);
			BOUND.add(gateway);
			_gateway = (AclServerProxy.Gateway) UnicastRemoteObject.exportObject(gateway, _rmiPort);
			Naming.rebind(getUrl(), getClientSideProxies(exported));
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "Unable to bind " + getUrl(), e);
		}
	}

	/**
	 * The server behind its access-control proxy, with the server's remote interfaces.
	 */
	protected Remote getServerSideProxies(ClassLoader cl)
	{
		_aclServerProxy = new AclServerProxy(this, this);
		return (Remote) Proxy.newProxyInstance(cl, remoteInterfaces(getClass()), _aclServerProxy);
	}

	private static Class<?>[] remoteInterfaces(Class<?> cls)
	{
		List<Class<?>> interfaces = new ArrayList<>();
		for (Class<?> c = cls; c != null; c = c.getSuperclass())
		{
			for (Class<?> i : c.getInterfaces())
			{
				if (Remote.class.isAssignableFrom(i) && !interfaces.contains(i))
				{
					interfaces.add(i);
				}
			}
		}
		return interfaces.toArray(new Class<?>[0]);
	}

	/**
	 * The clients' proxy of the server: sends each call through the gateway with the client's
	 * login.
	 */
	protected Remote getClientSideProxies(Remote remote)
	{
		if (_gateway == null)
		{
			return remote;
		}
		return (Remote) Proxy.newProxyInstance(remote.getClass().getClassLoader(), remote.getClass().getInterfaces(),
				new AclServerProxy.ClientProxy(_gateway));
	}

	/**
	 * Allows the unsecured commands; the administration commands only to a logged-in user with
	 * the server administration permission; the others when there is no access control list or
	 * the list does not name the command, otherwise only to the users the list names.
	 */
	public boolean checkServerPermission(UserIdKey userIdKey, String cmd)
	{
		if (cmd == null)
		{
			return false;
		}
		if (_unsecuredCmdTable.get(cmd) != null)
		{
			return true;
		}
		if (_adminCmdTable.get(cmd) != null && HecSecurityManager.checkPermission(
				new ApplicationPermission("ServerAdmin.serverTab", 4), userIdKey == null ? null : userIdKey.permissions) < 4)
		{
			return false;
		}
		if (_aclFile == null)
		{
			return true;
		}
		String user = userIdKey == null || userIdKey.userId == null ? null : RMAIO.userNameFromUserId(userIdKey.userId);
		return _aclFile.isAllowed(user, cmd);
	}

	protected void firePauseEvent()
	{
		firePausedChanged(true);
	}

	protected void fireResumeEvent()
	{
		firePausedChanged(false);
	}

	private void firePausedChanged(boolean paused)
	{
		String url = getUrl();
		for (int i = _listeners.size() - 1; i >= 0; i--)
		{
			try
			{
				_listeners.get(i).serverPaused(url, paused);
			}
			catch (RemoteException e)
			{
				_listeners.remove(i);
			}
		}
	}

	/**
	 * Unbinds the server and ends the program after waitSeconds.
	 */
	protected void shutdown(int waitSeconds)
	{
		_shuttingDown = true;
		Thread t = new Thread("Shutdown " + getName())
		{
			@Override
			public void run()
			{
				try
				{
					Thread.sleep(waitSeconds * 1000L);
					Naming.unbind(getUrl());
				}
				catch (Exception e)
				{
					LOGGER.log(Level.WARNING, "Shutdown of " + getName(), e);
				}
				System.exit(0);
			}
		};
		t.setDaemon(false);
		t.start();
	}

	public boolean isAlive()
	{
		return true;
	}

	public boolean isPaused()
	{
		return _paused;
	}

	public boolean setPaused(boolean pause)
	{
		_paused = pause;
		if (pause)
		{
			firePauseEvent();
		}
		else
		{
			fireResumeEvent();
		}
		return true;
	}

	public boolean shutdown(int shutdownType, int waitSeconds)
	{
		shutdown(waitSeconds);
		return true;
	}

	public StatusObject getStatusObject(int statusType)
	{
		hec.admin.StatusObject status = new hec.admin.StatusObject();
		status.setStatusType(statusType);
		status.setStartTime(_startTime);
		status.setOwner(System.getProperty("user.name"));
		return status;
	}

	/**
	 * Reads the logging configuration of java.util.logging.config.file again.
	 */
	public void loadLoggingConfiguration() throws RemoteException
	{
		try
		{
			LogManager.getLogManager().readConfiguration();
		}
		catch (IOException e)
		{
			throw new RemoteException("Unable to read the logging configuration", e);
		}
	}

	public void loadLoggingConfiguration(String fileName) throws RemoteException
	{
		try (FileInputStream in = new FileInputStream(RMAIO.parsePathName(fileName)))
		{
			LogManager.getLogManager().readConfiguration(in);
		}
		catch (IOException e)
		{
			throw new RemoteException("Unable to read the logging configuration " + fileName, e);
		}
	}

	public String getStatusString(int statusType)
	{
		return _shuttingDown ? "Shutting Down" : _paused ? "Paused" : "Running";
	}

	public void addControllableServerListener(ControllableServerListener listener)
	{
		_listeners.add(listener);
	}

	public void removeControllableServerListener(ControllableServerListener listener)
	{
		_listeners.remove(listener);
	}

	public AclFile getAclFile()
	{
		return _aclFile;
	}

	public boolean setAclFile(AclFile aclFile)
	{
		if (aclFile == null || !aclFile.write(RMAIO.parsePathName(getAclFileName())))
		{
			return false;
		}
		_aclFile = aclFile;
		return true;
	}

	/**
	 * Reads the access control list again; without a readable file the server has none.
	 */
	public boolean reloadAclFile()
	{
		File file = new File(RMAIO.parsePathName(getAclFileName()));
		_aclFile = file.canRead() ? AclFile.read(file.getPath()) : null;
		return _aclFile != null;
	}

	public boolean isAclServer()
	{
		return _aclFile != null;
	}

	/**
	 * The jar files on the class path, each with its last-modified date.
	 */
	public Hashtable getJarVersions()
	{
		Hashtable<String, String> versions = new Hashtable<>();
		for (String path : System.getProperty("java.class.path").split(File.pathSeparator))
		{
			File file = new File(path);
			if (path.endsWith(".jar") && file.isFile())
			{
				versions.put(file.getName(), new Date(file.lastModified()).toString());
			}
		}
		return versions;
	}

	public List getKnownLoggedInUsers()
	{
		return new ArrayList<>(_knownUsers.values());
	}

	public List getLoginServerUrlsRegisteredWith()
	{
		return new ArrayList<>(_registeredWithLoginServers);
	}

	/**
	 * Registers this server again as a login listener with each login server it was registered
	 * with.
	 */
	public void reregisterLoginListeners()
	{
		for (String url : new ArrayList<>(_registeredWithLoginServers))
		{
			try
			{
				((RmiLogin) Naming.lookup(url)).addRmiLoginListener((RmiLoginListener) RemoteObject.toStub(this));
			}
			catch (Exception e)
			{
				LOGGER.log(Level.WARNING, "Unable to register with " + url, e);
			}
		}
	}

	/**
	 * Total, free and maximum memory of the server, in bytes.
	 */
	public long[] getMemoryUsage()
	{
		Runtime rt = Runtime.getRuntime();
		return new long[] {rt.totalMemory(), rt.freeMemory(), rt.maxMemory()};
	}

	public synchronized PublicKey getPublicKey() throws RemoteException
	{
		if (_publicKey == null)
		{
			try
			{
				_publicKey = KeyPairFactory.generateKeyPair().getPublic();
			}
			catch (GeneralSecurityException e)
			{
				throw new RemoteException("Unable to make a key pair", e);
			}
		}
		return _publicKey;
	}

	public Properties getServerProperties()
	{
		return System.getProperties();
	}

	public String getServerProperty(String name)
	{
		return System.getProperty(name);
	}

	/**
	 * One line per live thread: its name and state.
	 */
	public String[] threadStatus()
	{
		Thread[] threads = new Thread[Thread.activeCount() * 2];
		int n = Thread.enumerate(threads);
		String[] status = new String[n];
		for (int i = 0; i < n; i++)
		{
			status[i] = threads[i].getName() + " " + threads[i].getState();
		}
		return status;
	}

	/**
	 * The login of the user id that the login server told of, null when it told of none.
	 */
	public UserIdKey getKnownUser(String userId)
	{
		return _knownUsers.get(userId);
	}

	public void userLoggedIn(UserIdKey userIdKey)
	{
		_knownUsers.put(userIdKey.userId, userIdKey);
	}

	public void userLoggedOut(UserIdKey userIdKey)
	{
		_knownUsers.remove(userIdKey.userId);
	}
}
