/*
 * Lazily created singleton that registers itself with ServerSuite on the first getInstance call.
 * Later calls return the same listener, which ends the JVM when a state event reports LOGGED_OUT.
 */
package hec.datastatussummary;

import hec.serversuite.ServerSuite;
import hec.serversuite.ServerSuiteListener;
import hec.serversuite.a;
import hec.serversuite.data.ServerLoginState;

/**
 * Ends the networked summary program when its server-suite session is logged off. There is one
 * for the program, listening from its first use.
 */
public class LogoutExitListener implements ServerSuiteListener
{
	private static LogoutExitListener _instance;

	private LogoutExitListener()
	{
	}

	/**
	 * Synchronized so that two first calls at once cannot create and register two listeners.
	 */
	public static synchronized LogoutExitListener getInstance()
	{
		if (_instance == null)
		{
			_instance = new LogoutExitListener();
			ServerSuite.addListener(_instance);
		}
		return _instance;
	}

	@Override
	public void serverStateChanged(a stateEvent)
	{
		if (stateEvent.getNewState() == ServerLoginState.LOGGED_OUT)
		{
			// Exits with status 0; System.exit does not return, so nothing after the logout event
			// runs in this program.
			System.exit(0);
		}
	}
}
