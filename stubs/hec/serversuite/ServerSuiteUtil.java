// Stand-in for hec.serversuite.ServerSuiteUtil of the outside HEC client/server library (not served by any registry).
package hec.serversuite;

/**
 * The state of the server suite's login for code outside the login.
 */
public class ServerSuiteUtil
{
	private ServerSuiteUtil()
	{
	}

	public static boolean isConnected()
	{
		return ServerSuite.isConnected();
	}

	public static void addListener(ServerSuiteListener listener)
	{
		ServerSuite.addListener(listener);
	}
}
