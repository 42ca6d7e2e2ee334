/*
 * Declares the contract for one server connection: several login forms and logoff, a login state
 * that callers read after a login attempt, listener notification, and accessors for the user
 * profile and for remote services such as file management, data access, DSS and scheduling.
 */
package hec.login;

import hec.appInterface.FileOpener;
import hec.csinterface.ControllableServer;
import hec.csinterface.DSSManager;
import hec.csinterface.RMIScheduler;
import hec.csinterface.RmiFileManager;
import hec.db.DataAccessFactory;
import hec.login.data.ServerInfo;
import hec.login.data.ServerLoginState;
import hec.security.UserProfile;

/**
 * A CWMS Server.
 */
public interface ServerSuite {
	public static final String CLIENT = "";
	/**
	 * The login dialog passes the factory, the selected server and the credentials here, then
	 * reads getState, where LOGGED_IN, LOCAL and ACL count as success.
	 */
	public void login(ServerSuiteFactory factory, ServerInfo info, String appName, char[] user, char[] pw);
	
	public void login(String username, ServerInfo serverInfo);
	
	public void login();
	
	public void logoff();
	
	/**
	 * Set the login state for this server.
	 */
	public void setLoginState(ServerLoginState state);
	
	public void notifyListener();
	
	public ServerInfo getServer();

	/**
	 * Update the status of this server.
	 */
	public void updateStatus();
	
	public UserProfile getUserProfile();
	
	public ServerLoginState getState();
	
	public String getCWMSHome();
	
	public RmiFileManager getFileManager();
	
	public FileOpener getRemoteFileOpener();
	
	public DataAccessFactory getDataAccessFactory();
	
	public DSSManager getDSSManager();
	
	public RMIScheduler getScheduler();
	
	/**
	 * The return type follows clazz, so callers get a typed instance without a cast.
	 */
	public <T extends ControllableServer> T getServerInstance(Class<T> clazz, String appName, Integer id);
}
