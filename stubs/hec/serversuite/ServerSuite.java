// Stand-in for hec.serversuite.ServerSuite of the outside HEC client/server library (not served by any registry).
package hec.serversuite;

import hec.client.ClientLoginDialog;
import hec.csinterface.DSSManager;
import hec.csinterface.RmiFileManager;
import hec.db.ConnectionFactory;
import hec.db.DataAccessFactory;
import hec.db.DbConnection;
import hec.db.DbException;
import hec.login.LoginSession;
import hec.serversuite.data.ServerLoginState;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.rmi.Naming;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The program's login to the server suite: asks the user for a login server and logs in there
 * (working on the local machine when the user cancels or there is no display), and finds the
 * suite's servers next to the login server. The login is recorded in the login session, where
 * the login server is found (ServerSuiteUtil.getLoginServer).
 */
public class ServerSuite
{
	private static final List<ServerSuiteListener> LISTENERS = new CopyOnWriteArrayList<>();
	private static ServerLoginState _state = ServerLoginState.LOGGED_OUT;
	private static String _loginServerUrl;
	private static String _userName;

	protected ServerSuite()
	{
	}

	public static void login(String appName, Component parent)
	{
		ClientLoginDialog dialog = GraphicsEnvironment.isHeadless() ? null : new ClientLoginDialog();
		if (dialog != null)
		{
			dialog.setLocationRelativeTo(parent);
			dialog.setVisible(true);
		}
		if (dialog == null || dialog.isCanceled() || dialog.getSelectedServer() == null)
		{
			_loginServerUrl = null;
			LoginSession.setServer(null);
			setState(ServerLoginState.LOCAL);
		}
		else
		{
			_loginServerUrl = dialog.getSelectedServer().getUrl();
			_userName = dialog.getUserProfile().getUserName();
			LoginSession.setServer(dialog.getSelectedServer());
			setState(ServerLoginState.LOGGED_IN);
		}
	}

	public static void logoff(String appName)
	{
		_loginServerUrl = null;
		_userName = null;
		LoginSession.setServer(null);
		setState(ServerLoginState.LOGGED_OUT);
	}

	public static ServerLoginState getState()
	{
		return _state;
	}

	public static boolean isConnected()
	{
		return _state == ServerLoginState.LOGGED_IN;
	}

	public static void addListener(ServerSuiteListener listener)
	{
		LISTENERS.add(listener);
	}

	/**
	 * The DSS file manager bound next to the login server, or null when not connected or not
	 * found.
	 */
	public static DSSManager getDssManager()
	{
		if (!isConnected())
		{
			return null;
		}
		try
		{
			return (DSSManager) Naming.lookup(_loginServerUrl.substring(0, _loginServerUrl.lastIndexOf('/') + 1)
					+ "DssFileManager");
		}
		catch (Exception e)
		{
			System.out.println("ServerSuite.getDssManager: " + e);
			return null;
		}
	}

	/**
	 * The file manager bound next to the login server, or null when not connected or not found.
	 */
	public static RmiFileManager getFileManager()
	{
		if (!isConnected())
		{
			return null;
		}
		try
		{
			return (RmiFileManager) Naming.lookup(_loginServerUrl.substring(0, _loginServerUrl.lastIndexOf('/') + 1)
					+ "FileManager");
		}
		catch (Exception e)
		{
			System.out.println("ServerSuite.getFileManager: " + e);
			return null;
		}
	}

	/**
	 * The first database access of the program. When it has none and the suite is logged in, the
	 * suite's database (the "db-dbi" plug-in at the URL of the cwms.dbi.server setting) is opened
	 * for the user who logged in; null when that fails.
	 */
	public static DataAccessFactory getDataAccessFactory()
	{
		Iterator<DataAccessFactory> factories = ConnectionFactory.getInstances().iterator();
		if (factories.hasNext() || !isConnected())
		{
			return factories.hasNext() ? factories.next() : null;
		}
		DbConnection dbConnection = new DbConnection("db-dbi");
		dbConnection.setDatabaseUrl(System.getProperty("cwms.dbi.server"));
		dbConnection.setUserName(_userName);
		try
		{
			DataAccessFactory factory = ConnectionFactory.newInstance(dbConnection);
			factory.connect();
			return factory;
		}
		catch (DbException e)
		{
			ConnectionFactory.removeInstance(dbConnection);
			System.out.println("ServerSuite.getDataAccessFactory: " + e.getMessage());
			return null;
		}
	}

	private static void setState(ServerLoginState state)
	{
		_state = state;
		a event = new a(state);
		for (ServerSuiteListener listener : LISTENERS)
		{
			listener.serverStateChanged(event);
		}
	}
}
