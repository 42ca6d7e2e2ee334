/*
 * Callback that receives a ServerEvent when a server's state changes.
 */
package hec.login;

public interface ServerSuiteListener{
	public void serverStateChanged(ServerEvent event);
}
