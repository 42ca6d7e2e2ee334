/*
 * Declares a factory that registers ServerSuite objects by ServerInfo, looks them up, runs batch
 * logins over a list of servers, passes listeners through and can be reset; the login dialog calls
 * add before get for the selected server.
 */
package hec.login;

import hec.login.data.ServerInfo;
import java.util.List;

/**
 * Factory for {@link ServerSuite}s.
 */
public interface ServerSuiteFactory {

	public static final String LOOKUP_PATH = "hec/login/ServerSuiteFactory";

	public ServerSuite getInstance(String appName, ServerInfo serverInfo);
	
	public ServerSuite getInstance();
	
	public void login(String appName, ServerInfo serverInfo, List<ServerInfo> serviceRequests, boolean publicOnly, boolean logoffFirst, boolean autologin);
	
	public void add(ServerInfo serverInfo);
	
	public ServerSuite get(ServerInfo serverInfo);
	
	public void addListener(ServerSuiteListener con);

	public void removeListener(ServerSuiteListener con);
	
	public void reset();
}
