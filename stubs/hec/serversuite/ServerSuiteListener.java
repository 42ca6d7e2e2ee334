// Stand-in for hec.serversuite.ServerSuiteListener of the outside HEC client/server library (not served by any registry).
package hec.serversuite;

/**
 * Told when the server suite's login state changes.
 */
public interface ServerSuiteListener
{
	void serverStateChanged(a stateEvent);
}
