// Stand-in for hec.serversuite.a of the outside HEC client/server library (not served by any registry).
package hec.serversuite;

import hec.serversuite.data.ServerLoginState;

/**
 * A change of the server suite's login state, as its listeners receive it.
 */
public class a extends ServerSuiteStatus
{
	public a(ServerLoginState newState)
	{
		super(newState);
	}
}
