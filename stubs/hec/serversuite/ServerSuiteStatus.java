// Stand-in for hec.serversuite.ServerSuiteStatus of the outside HEC client/server library (not served by any registry).
package hec.serversuite;

import hec.serversuite.data.ServerLoginState;

/**
 * A change of the server suite's login state.
 */
public class ServerSuiteStatus
{
	private final ServerLoginState _newState;

	public ServerSuiteStatus(ServerLoginState newState)
	{
		_newState = newState;
	}

	public ServerLoginState getNewState()
	{
		return _newState;
	}
}
