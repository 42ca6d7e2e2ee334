package hec.login;

import hec.csinterface.RmiLogin;
import hec.login.data.LocalServer;

import java.rmi.Naming;

/**
 * The state of the current login for code outside the login dialogs.
 */
public class ServerSuiteUtil
{
    /**
     * True while logged in on a server (not working locally).
     */
    public static boolean isConnected()
    {
        return LoginSession.getServer() != null && !(LoginSession.getServer() instanceof LocalServer);
    }

    /**
     * The login server of the current login, or null when not connected or not found.
     */
    public static RmiLogin getLoginServer()
    {
        if (!isConnected())
        {
            return null;
        }
        try
        {
            // the login server as the login dialog finds it: the entry's extra column
            String url = LoginSession.getServer().getExtraColumn1();
            return (RmiLogin) Naming.lookup(url != null ? url : LoginSession.getServer().getUrl());
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
