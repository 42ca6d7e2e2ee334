package hec.login;

import hec.appInterface.FileOpener;
import hec.csinterface.ControllableServer;
import hec.csinterface.DSSManager;
import hec.csinterface.RMIScheduler;
import hec.csinterface.RmiFileManager;
import hec.db.DataAccessFactory;
import hec.lang.UserId;
import hec.lang.UserIdKey;
import hec.login.data.ServerInfo;
import hec.login.data.ServerLoginAction;
import hec.login.data.ServerLoginState;
import hec.rmi.RmiLocator;
import hec.security.UserProfile;

import java.util.logging.Logger;

/**
 * A server suite reached over RMI: its login server (the entry's extra column, the bound name or
 * URL of the login server) and the file and DSS file managers bound beside it on the entry's
 * host and port.
 */
public class RmiServerSuite implements ServerSuite
{
    private final ServerInfo _server;
    private ServerLoginState _state;
    private UserProfile _userProfile;
    private ServerLoginAction _loginAction;
    private ServerSuiteFactory _factory;

    public RmiServerSuite(ServerInfo server)
    {
        _server = server;
    }

    /**
     * Logs the user in on the suite's login server; the state is LOGGED_IN on success, else none.
     */
    public void login(ServerSuiteFactory factory, ServerInfo info, String appName, char[] user, char[] pw)
    {
        _factory = factory;
        _loginAction = new ServerLoginAction();
        _loginAction.setServerInfo(info);
        _loginAction.setAppName(appName);
        _loginAction.setUser(new String(user));
        _loginAction.setPassword(new String(pw));
        _loginAction.actionPerformed(null);
        _userProfile = _loginAction.getUserProfile();
        if (_userProfile == null)
        {
            setLoginState(null);
            return;
        }
        UserId.setLogin(new UserIdKey(_userProfile.getUserId(), _userProfile.getKey(), _userProfile.getPermissions()));
        LoginSession._server = info;
        LoginSession._fileManager = getFileManager();
        LoginSession._dssManager = getDSSManager();
        setLoginState(ServerLoginState.LOGGED_IN);
    }

    /**
     * A login without a password is not offered by the login server; the state is kept.
     */
    public void login(String username, ServerInfo serverInfo)
    {
        Logger.getLogger(RmiServerSuite.class.getName()).warning("No password given for " + username);
    }

    public void login()
    {
    }

    public void logoff()
    {
        if (_userProfile != null && _loginAction != null && _loginAction.getLoginServer() != null)
        {
            try
            {
                _loginAction.getLoginServer().logout(_userProfile);
            }
            catch (Exception e)
            {
                Logger.getLogger(RmiServerSuite.class.getName()).warning("Logout from " + _server + ": " + e);
            }
        }
        _userProfile = null;
        UserId.setLogin(null);
        LoginHelper.logoff(_loginAction != null ? _loginAction.getAppName() : null);
        setLoginState(null);
    }

    public void setLoginState(ServerLoginState state)
    {
        _state = state;
        notifyListener();
    }

    public void notifyListener()
    {
        if (_factory instanceof RmiServerSuiteFactory)
        {
            ((RmiServerSuiteFactory) _factory).fireServerStateChanged(new ServerEvent(this));
        }
    }

    public ServerInfo getServer()
    {
        return _server;
    }

    public void updateStatus()
    {
    }

    public UserProfile getUserProfile()
    {
        return _userProfile;
    }

    public ServerLoginState getState()
    {
        return _state;
    }

    /**
     * The CWMS_HOME of the file manager's machine, null when it can't be asked.
     */
    public String getCWMSHome()
    {
        RmiFileManager fm = getFileManager();
        try
        {
            return fm == null ? null : fm.getServerProperty("CWMS_HOME");
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public RmiFileManager getFileManager()
    {
        return (RmiFileManager) lookup("FileManager");
    }

    /**
     * No remote file opener is bound by the suite's servers.
     */
    public FileOpener getRemoteFileOpener()
    {
        return null;
    }

    /**
     * The suite's servers hold no database.
     */
    public DataAccessFactory getDataAccessFactory()
    {
        return null;
    }

    public DSSManager getDSSManager()
    {
        return (DSSManager) lookup("DssFileManager");
    }

    public RMIScheduler getScheduler()
    {
        return (RMIScheduler) lookup("RmiScheduler");
    }

    /**
     * The server bound as the application name (with the id appended when given).
     */
    public <T extends ControllableServer> T getServerInstance(Class<T> clazz, String appName, Integer id)
    {
        Object server = lookup(id == null ? appName : appName + id);
        return clazz.isInstance(server) ? clazz.cast(server) : null;
    }

    private Object lookup(String name)
    {
        try
        {
            return RmiLocator.lookup("rmi://" + _server.getHost() + ":" + _server.getPort() + "/" + name);
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
