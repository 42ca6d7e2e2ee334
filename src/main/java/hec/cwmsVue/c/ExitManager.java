/*
 * Defers the program's exit until the server suite reports that it has logged out, then runs the
 * exit on the Swing event thread. One instance registers itself as a server-suite listener the
 * first time it is fetched. setExit arms the exit, and the next logged-out change runs it once.
 */
package hec.cwmsVue.c;

import hec.serversuite.ServerSuite;
import hec.serversuite.ServerSuiteListener;
import hec.serversuite.a;
import hec.serversuite.data.ServerLoginState;

import javax.swing.SwingUtilities;

/**
 * Holds the exit of the program while it logs off the server suite, and runs it on the event
 * thread once the log-off is done.
 */
public class ExitManager implements ServerSuiteListener
{
	private static ExitManager _instance;
	private Runnable _exit;

	private ExitManager()
	{
	}

	public static synchronized ExitManager getInstance()
	{
		// The instance is created and registered under the class lock, so it is added as a
		// listener only once even if several threads ask for it.
		if (_instance == null)
		{
			_instance = new ExitManager();
			ServerSuite.addListener(_instance);
		}
		return _instance;
	}

	public synchronized void setExit(Runnable exit)
	{
		_exit = exit;
	}

	@Override
	public void serverStateChanged(a stateEvent)
	{
		Runnable exit;
		synchronized (this)
		{
			// Changes to any other state, or a log-out with no exit armed, are ignored.
			if (stateEvent.getNewState() != ServerLoginState.LOGGED_OUT || _exit == null)
			{
				return;
			}
			exit = _exit;
			// The exit is taken and cleared inside the lock, so a second log-out notice cannot run
			// it again. It runs at most once per setExit.
			_exit = null;
		}
		// The exit runs on the Swing event thread, outside the lock, so it can call back into
		// setExit without blocking.
		SwingUtilities.invokeLater(exit);
	}
}
